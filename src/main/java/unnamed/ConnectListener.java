/*
 * After a successful Tapjoy connect, spends one tap point with a listener that ignores the
 * outcome. A failed connect is ignored.
 */
package unnamed;

import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyConnectNotifier;

class ConnectListener implements TapjoyConnectNotifier
{
	final DialerFragment fragment;
	
	ConnectListener(DialerFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void connectSuccess()
	{
		TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(
			1, new SpendPointsNoopListener(this));
	}
	
	@Override
	public void connectFail() {}
}
