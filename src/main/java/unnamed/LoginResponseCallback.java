/*
 * Turns the login API reply into navigation, deciding by the first parsed entry's expiration.
 * "VALID" opens SMS verification with the device id, phone and country code as extras. Any other
 * value is saved as the account's expiration before the main screen opens. Connection failures and
 * HTTP status errors show different toasts and reset the login form, while parse errors show the
 * connection toast without resetting it.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.eltaria.plus.CallPlusApp;
import com.eltaria.plus.R;
import com.eltaria.plus.activity.MainFragmentChangeActivity;
import com.eltaria.plus.activity.SmsVerificationActivity;
import com.eltaria.plus.content.api.LoginResponse;
import com.eltaria.plus.fragment.LoginFragment;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

public class LoginResponseCallback implements ApiCallback
{
	final LoginFragment fragment;
	
	/**
	 * Device id given by the caller; it is either sent as an intent extra or stored with the
	 * account.
	 */
	final String deviceId;
	
	public LoginResponseCallback(LoginFragment fragment, String deviceId)
	{
		this.fragment = fragment;
		this.deviceId = deviceId;
	}

	@Override
	public void onSuccess(String responseBody)
	{
        GsonBuilder gsonb = new GsonBuilder();
        gsonb.setDateFormat("M/d/yy hh:mm a");

        Gson gson = gsonb.create();
		
        try
        {
            List<LoginResponse> collection = gson.fromJson(responseBody, new LoginResponseTypeToken(this).getType());
            
			LoginResponse loginResponse = collection.get(0); 
			String expirationDate = loginResponse.getExpiration();
			
			// A null expiration throws here and is handled like a parse error.
			if(expirationDate.equals("VALID"))
			{				
				Intent intent = new Intent(LoginFragment.getAppContext(fragment), SmsVerificationActivity.class);

				intent.putExtra("deviceUniqueId", deviceId);
				intent.putExtra("phoneAccount", LoginFragment.getPhoneNumber(fragment));
				intent.putExtra("countryCodeAccount", LoginFragment.getCountryCode(fragment));  
				
				fragment.startActivity(intent);
				
			}
			else
			{	
				// The expiration string itself, not a parsed date, is stored together with the
				// country code, phone number and device id.
				CallPlusApp.saveAccount(
					expirationDate, LoginFragment.getCountryCode(fragment),
					LoginFragment.getPhoneNumber(fragment), deviceId
				);
				
				Intent intent = new Intent(LoginFragment.getAppContext(fragment), MainFragmentChangeActivity.class);               
	
                fragment.startActivity(intent);
			}

        }
        catch (Exception e)
        {
        	if(e.getMessage() != null)
        	{
        		Log.e(LoginFragment.getClassName(fragment), e.getMessage());
        	}
        	
        	// The toast appears only while the fragment is attached; unlike onFailure, this path
        	// does not reset the form.
        	if(fragment.getActivity() != null)
        	{
        		Toast.makeText(
        			LoginFragment.getAppContext(fragment),
        			fragment.getString(R.string.login_screen_check_you_connection),
        			Toast.LENGTH_SHORT
        		).show();
        	}
        }
	}
	
	@Override
	public void onFailure()
	{
		if(fragment.getActivity() != null)
		{
			Toast.makeText(
				LoginFragment.getAppContext(fragment),
				fragment.getString(R.string.login_screen_check_you_connection),
				Toast.LENGTH_SHORT
			).show();
			
			LoginFragment.resetLoginForm(fragment);
		}
	}
	
	@Override
	public void onStatusError(int statusCode)
	{
		// Every status code is treated as a bad phone number.
		if(fragment.getActivity() != null)
		{
			Toast.makeText(
				LoginFragment.getAppContext(fragment),
				fragment.getString(R.string.login_screen_check_you_phone_number),
				Toast.LENGTH_SHORT
			).show();
			
			LoginFragment.resetLoginForm(fragment);
		}
	}
}
