/*
 * Reacts to the server's date-update reply. On success it parses the reply and, if at least one
 * entry arrives, spends the stored number of Tapjoy points through UpdateDateSpendListener. Every
 * outcome, whether success, failure or status error, ends by marking the session inactive.
 */
package unnamed;

import android.util.Log;

import com.eltaria.plus.CallPlusApp;
import com.eltaria.plus.content.api.UpdateDateResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tapjoy.TapjoyConnect;

import java.util.List;

class PointsUpdateResponseCallback implements ApiCallback
{
	final DialerFragment fragment;
	/**
	 * Number of points to spend once the server's reply parses.
	 */
	final int points;
	
	PointsUpdateResponseCallback(DialerFragment fragment, int points)
	{
		this.fragment = fragment;
		this.points = points;
	}
	
	@Override
	public void onFailure()
	{
		CallPlusApp.setSessionActive(false);
	}
	
	@Override
	public void onStatusError(int statusCode)
	{
		CallPlusApp.setSessionActive(false);
	}
	
	@Override
	public void onSuccess(String responseBody)
	{
		GsonBuilder gsonb = new GsonBuilder();
        gsonb.setDateFormat("M/d/yy hh:mm a");

        Gson gson = gsonb.create();
        
        try
        {
        	@SuppressWarnings("unused")
			List<UpdateDateResponse> collection = gson.fromJson(responseBody, new UpdateDateResponseTypeToken(this).getType());
			UpdateDateResponse expirationDate = collection.get(0); 
			
			TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(
					points, new UpdateDateSpendListener(this));
        }
        catch (Exception e)
        {
        	if(e.getMessage() != null)
        	{
        		Log.e(fragment.tag, e.getMessage());
        	}
        }
        
        // Runs after the try block whether or not parsing succeeded.
        CallPlusApp.setSessionActive(false);
	}
}
