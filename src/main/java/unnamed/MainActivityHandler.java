/*
 * Routes messages posted to the main activity's handler. Code 10000 refreshes the money balance,
 * and any other code goes to handleCallState.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.eltaria.plus.activity.MainFragmentChangeActivity;

class MainActivityHandler extends Handler {

    final MainActivityStartRunnable owner;

    MainActivityHandler(MainActivityStartRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // 10000 asks for the balance to be updated; other codes are call states
        if (msg.what == 10000) {
            MainFragmentChangeActivity.updateMoneyBalance(owner.activity);
        } else {
            // Live messages pass false and null arguments, unlike the saved-state replay in
            // MainActivityStartRunnable, which passes true and the saved arguments.
            MainFragmentChangeActivity.handleCallState(owner.activity, msg.what, false, null, null);
        }
    }
}
