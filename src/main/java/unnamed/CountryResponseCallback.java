/*
 * Handles the country lookup reply for the login screen. The body is parsed as a JSON list, and
 * the first entry's country code selects a row in the login country spinner; unknown codes leave
 * the spinner untouched. Parse and lookup errors are logged and shown as a toast that holds the
 * exception message, but the toast appears only while the fragment is attached.
 */
package unnamed;

import android.util.Log;
import android.widget.Toast;

import com.eltaria.plus.R;
import com.eltaria.plus.content.api.GetCountryResponse;
import com.eltaria.plus.fragment.LoginFragment;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

public class CountryResponseCallback implements ApiCallback
{
	final LoginFragment fragment;
	
	public CountryResponseCallback(LoginFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(String responseBody)
	{
		GsonBuilder gsonb = new GsonBuilder();
        // The date pattern affects only Date fields of the parsed type; the country code is read
        // as a plain string.
        gsonb.setDateFormat("M/d/yy hh:mm a");

        Gson gson = gsonb.create();
        
        try
        {
            List<GetCountryResponse> collection = gson.fromJson(responseBody, new CountryResponseTypeToken(this).getType());
            
            // Only the first list entry is read. An empty list throws and ends up in the catch
            // block.
            String country = collection.get(0).getCountry();

            if(country != null && country.length() > 0)
            {
	            int selectedItemId;
	            
	            if(country.equals("US"))
	            {
	            	selectedItemId = 0;
	            }
	            else if(country.equals("CA"))
	            {
	            	selectedItemId = 1;
	            }
	            else if(country.equals("BR"))
	            {
	            	selectedItemId = 2;
	            }
	            else if(country.equals("DE"))
	            {
	            	selectedItemId = 3;
	            }
	            else if(country.equals("IT"))
	            {
	            	selectedItemId = 4;
	            }
	            else if(country.equals("RU"))
	            {
	            	selectedItemId = 5;
	            }	
	            else if(country.equals("UK"))
	            {
	            	selectedItemId = 6;
	            }	
	            else if(country.equals("FR"))
	            {
	            	selectedItemId = 7;
	            }
	            else
	            {
	            	// 10 means no matching row. For example "JP" gives 10 and the current
	            	// selection is kept, while "DE" gives 3.
	            	selectedItemId = 10;
	            }
	            
	            if(selectedItemId != 10)
	            {
	            	LoginFragment.getCountrySpinner(fragment).setSelection(selectedItemId);
	            }
            }
        }
        catch (Exception e)
        {
        	if(e.getMessage() != null)
        	{
        		Log.e(LoginFragment.getClassName(fragment), e.getMessage());
        	}
 		
        	// getActivity() returns null once the fragment is detached, so in that case the toast
        	// is skipped.
        	if(fragment.getActivity() != null)
        	{
        		Toast.makeText(LoginFragment.getAppContext(fragment), e.getMessage(), Toast.LENGTH_SHORT).show();
        	}
        }
	}
	
	@Override
	public void onFailure()
	{
		// A connection failure shows a toast while the fragment is attached. Status errors are
		// ignored.
		if(fragment.getActivity() != null)
		{
			Toast.makeText(LoginFragment.getAppContext(fragment), fragment.getString(R.string.login_screen_check_you_connection), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onStatusError(int statusCode) {}
}
