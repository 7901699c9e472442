/*
 * Listener that ConnectListener passes when spending one point. Both spend outcomes are ignored,
 * so nothing reacts to the result.
 */
package unnamed;

import com.tapjoy.TapjoySpendPointsNotifier;

class SpendPointsNoopListener implements TapjoySpendPointsNotifier
{
	final ConnectListener parent;
	
	SpendPointsNoopListener(ConnectListener parent)
	{
		this.parent = parent;
	}
	
	@Override
	public void getSpendPointsResponse(String currencyName, int pointTotal) {}
	@Override
	public void getSpendPointsResponseFailed(String error) {}	
}
