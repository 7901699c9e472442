/*
 * Timer task that, when it fires, finishes the ad unit activity only if the bridge still reports
 * that it should close.
 */
package unnamed;

import com.tapjoy.TJAdUnitView;
import com.tapjoy.TapjoyLog;

import java.util.TimerTask;

public class CloseTimeoutTask extends TimerTask {
    final TJAdUnitView view;

    public CloseTimeoutTask(TJAdUnitView view) {
        this.view = view;
    }

    public void run() {
        // If the flag was cleared before the timer fired, the run does nothing.
        if (view.bridge.shouldClose) {
            TapjoyLog.i("TJAdUnitView", "customClose timeout");
            view.finishActivity();
        }
    }
}
