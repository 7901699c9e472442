/*
 * On a successful Tapjoy connect, reports the fixed action id as completed and then marks the
 * first call as done in app state. A failed connect does nothing.
 */
package unnamed;

import com.eltaria.plus.CallPlusApp;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyConnectNotifier;

class ActionCompleteConnectListener implements TapjoyConnectNotifier
{
	final DialerFragment fragment;
	
	ActionCompleteConnectListener(DialerFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void connectSuccess()
	{
		TapjoyConnect.getTapjoyConnectInstance().actionComplete(
				"YOUR_TAPJOY_ACTION_ID");
		
		CallPlusApp.markFirstCallDone();
	};
	
	@Override
	public void connectFail() {};
}
