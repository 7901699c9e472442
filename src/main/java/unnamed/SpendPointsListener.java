/*
 * Spend-points listener that ignores both the success and the failure callback; it only holds the
 * dialer fragment.
 */
package unnamed;

import com.tapjoy.TapjoySpendPointsNotifier;

class SpendPointsListener implements TapjoySpendPointsNotifier
{
	final DialerFragment fragment;
	
	SpendPointsListener(DialerFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void getSpendPointsResponse(String currencyName, int pointTotal) {}
	@Override
	public void getSpendPointsResponseFailed(String error) {}
}
