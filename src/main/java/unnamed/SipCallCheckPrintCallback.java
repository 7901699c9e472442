/*
 * Follows the same decision flow as SipCallCheckCallback but parses through
 * SipCallResponseTypeTokenAlt. A FAKE expiration on the first entry logs out; NSF, NOINT, ERRNUM
 * or NA shows an alert and clears the number; GO goes to onLoginResponse; anything else becomes a
 * connection error. Unlike SipCallCheckCallback, a parse failure prints its stack trace instead of
 * logging its message. Status errors show the ERRNUM alert and reset the calling state.
 */
package unnamed;

import com.eltaria.plus.CallPlusApp;
import com.eltaria.plus.R;
import com.eltaria.plus.content.api.SipCallResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

class SipCallCheckPrintCallback implements ApiCallback
{
	final CallSipListener holder;
	
	SipCallCheckPrintCallback(CallSipListener holder)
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
            List<SipCallResponse> collection = gson.fromJson(responseBody, new SipCallResponseTypeTokenAlt(this).getType());
       
            SipCallResponse sipCallResponse = collection.get(0);
            
            // Order matters: a FAKE expiration wins over every result code, and the result codes
            // win over an NA expiration.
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
                // GO with "update" runs both onLoginResponse and spendTapPoints2, while GO with
                // any other expiration runs only onLoginResponse.
                holder.dialer.onLoginResponse(sipCallResponse);
                holder.dialer.spendTapPoints2();
            }
            else if(sipCallResponse.getResult().equals("GO"))
            {
                // GO with any expiration other than FAKE, NA or update is accepted here.
                holder.dialer.onLoginResponse(sipCallResponse);
            }
            else
            {
                // Any non-GO result not caught above, such as an empty string, ends as a
                // connection error.
                holder.dialer.onConnectionError();
            }
        }
		catch(Exception e)
		{ 
			// Parse errors, empty lists and null fields all land here and end as connection
			// errors.
			e.printStackTrace();
			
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
	
		// The HTTP status code itself is not inspected; every code gets the ERRNUM alert.
		CallPlusApp.setUserCalling(false);		
		holder.dialer.updateButtons();
	}	
}
