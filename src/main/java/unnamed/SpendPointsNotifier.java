/*
 * Receives Tapjoy's spend result. Success posts message 10000 to the main activity's handler to
 * refresh the balance, and failure is ignored.
 */
package unnamed;

import com.eltaria.plus.activity.MainFragmentChangeActivity;
import com.tapjoy.TapjoySpendPointsNotifier;

class SpendPointsNotifier implements TapjoySpendPointsNotifier {

    final SpendPointsCallback owner;

    SpendPointsNotifier(SpendPointsCallback owner) {
        this.owner = owner;
    }

    @Override
    public void getSpendPointsResponse(String arg0, int pointTotal) {
        MainFragmentChangeActivity.getHandler(owner.activity).sendEmptyMessage(10000);
    }

    @Override
    public void getSpendPointsResponseFailed(String arg0) {

    }
}
