/*
 * After a successful spend, sends empty message 10000 to the dialer's tapjoyHandler, which it
 * reaches through the parent callback's fragment. A failed spend sends nothing.
 */
package unnamed;

import com.tapjoy.TapjoySpendPointsNotifier;

class UpdateDateSpendListener implements TapjoySpendPointsNotifier
{	
	final PointsUpdateResponseCallback parent;
	
	UpdateDateSpendListener(PointsUpdateResponseCallback parent)
	{
		this.parent = parent;
	}
	
	@Override
	public void getSpendPointsResponse(String currencyName, int pointTotal)
	{
		parent.fragment.tapjoyHandler.sendEmptyMessage(10000);
    }
	
    @Override
    public void getSpendPointsResponseFailed(String error) {}
}
