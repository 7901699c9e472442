/*
 * Interprets the call-check API reply for the dialer held by a CallSipListener, testing the first
 * parsed entry in a fixed order. A FAKE expiration logs the user out. An NSF, NOINT or ERRNUM
 * result, or an NA expiration, shows an alert and clears the number. A GO result hands the
 * response to onLoginResponse. Anything else, a failed request or a parse error ends in
 * onConnectionError, and any HTTP status code shows the ERRNUM alert and resets the calling state.
 */
package unnamed;

import android.util.Log;

import com.eltaria.plus.CallPlusApp;
import com.eltaria.plus.R;
import com.eltaria.plus.content.api.SipCallResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

class SipCallCheckCallback implements ApiCallback
{
	final CallSipListener holder;
	
	SipCallCheckCallback(CallSipListener holder)
	{
		this.holder = holder;
	}
	
	@Override
	public void onSuccess(String responseBody)
	{
        GsonBuilder gsonb = new GsonBuilder();
        gsonb.setDateFormat("M/d/yy hh:mm a");

        Gson gson = gsonb.create();
		
        try
        {
            List<SipCallResponse> collection = gson.fromJson(responseBody, new SipCallResponseTypeToken(this).getType());

            SipCallResponse sipCallResponse = collection.get(0);
            
            // FAKE is tested before the result codes, so a FAKE reply logs out even when its
            // result is GO.
            if(sipCallResponse.getExpiration().equals("FAKE"))
            {
            	holder.dialer.showLoginAlert(holder.dialer.getString(R.string.fake_checkid_dialog_message), 
            								 holder.dialer.getString(R.string.fake_checkid_dialog_title));            	
            	
            	holder.dialer.logout();            	
            }
            else if(sipCallResponse.getResult().equals("NSF"))
            {
            	holder.dialer.showLoginAlert(holder.dialer.getString(R.string.call_api_result_nsf_dialog_message),
            								 holder.dialer.getString(R.string.call_api_result_nsf_dialog_title));
            	holder.dialer.numberView.setText("");
            }
            else if(sipCallResponse.getResult().equals("NOINT"))
            {
            	holder.dialer.showLoginAlert(holder.dialer.getString(R.string.call_api_result_noint_dialog_message),
            								 holder.dialer.getString(R.string.call_api_result_noint_dialog_title));
            	holder.dialer.numberView.setText("");
            }
            else if(sipCallResponse.getResult().equals("ERRNUM"))
            {
            	holder.dialer.showLoginAlert(holder.dialer.getString(R.string.call_api_result_errnum_dialog_message),
            			 					 holder.dialer.getString(R.string.call_api_result_errnum_dialog_title));
            	holder.dialer.numberView.setText("");
            }
            else if(sipCallResponse.getExpiration().equals("NA"))
            {
            	holder.dialer.showLoginAlert(holder.dialer.getString(R.string.call_api_expiration_na_dialog_message),
  					 						 holder.dialer.getString(R.string.call_api_expiration_na_dialog_title));
            	holder.dialer.numberView.setText("");
            }           
            else if(sipCallResponse.getResult().equals("GO") && sipCallResponse.getExpiration().equals("update"))
            {
            	// With expiration "update", the GO path also calls spendTapPoints2 after
            	// onLoginResponse.
            	holder.dialer.onLoginResponse(sipCallResponse);
            	holder.dialer.spendTapPoints2();
            }
            else if(sipCallResponse.getResult().equals("GO"))
            {
            	// GO with any expiration other than FAKE, NA or update ends here.
            	holder.dialer.onLoginResponse(sipCallResponse);
            }
            else
            {
            	// Reached for any result other than GO that passed the checks above, such as an
            	// empty or unknown code.
            	holder.dialer.onConnectionError();
            }
        }
        catch (Exception e)
        {
        	if(e.getMessage() != null)
        	{
        		Log.e(holder.dialer.tag, e.getMessage());
        	}
        	
        	// A null result or expiration, or an empty list, throws and ends here as a connection
        	// error.
        	holder.dialer.onConnectionError();
        }
	}

	@Override
	public void onFailure()
	{
		holder.dialer.onConnectionError();
	}

	@Override
	public void onStatusError(int statusCode)
	{
		holder.dialer.showLoginAlert(holder.dialer.getString(R.string.call_api_result_errnum_dialog_message),
									 holder.dialer.getString(R.string.call_api_result_errnum_dialog_title));
		
		// The calling flag is cleared before updateButtons so the buttons can show the idle state.
		CallPlusApp.setUserCalling(false);		
		holder.dialer.updateButtons();
	}	
}
