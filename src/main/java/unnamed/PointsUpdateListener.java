/*
 * A positive balance in the "Day(s) of service" currency is sent to the fragment's tapjoyHandler
 * as the message code, so 3 points sends what=3. Any other result, or a failed query, marks the
 * session inactive.
 */
package unnamed;

import com.eltaria.plus.CallPlusApp;
import com.tapjoy.TapjoyNotifier;

class PointsUpdateListener implements TapjoyNotifier
{
	final DialerFragment fragment;
	
	PointsUpdateListener(DialerFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void getUpdatePoints(String currencyName, int pointTotal)
	{
		if(currencyName.equals("Day(s) of service") && pointTotal > 0)
		{
			fragment.tapjoyHandler.sendEmptyMessage(pointTotal);
		}
		else
		{
			CallPlusApp.setSessionActive(false);
		}
	}
	
	@Override
	public void getUpdatePointsFailed(String error)
	{
		CallPlusApp.setSessionActive(false);
	}
}
