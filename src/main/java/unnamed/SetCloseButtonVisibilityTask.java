/*
 * Runnable that shows or hides the ad close button. It casts the bridge's context to TJAdUnitView,
 * so that context must be one.
 */
package unnamed;

import com.tapjoy.TJAdUnitJSBridge;
import com.tapjoy.TJAdUnitView;

public class SetCloseButtonVisibilityTask implements Runnable {
    final TJAdUnitJSBridge bridge;
    final boolean visible;

    public SetCloseButtonVisibilityTask(TJAdUnitJSBridge bridge, boolean visible) {
        this.bridge = bridge;
        this.visible = visible;
    }

    @Override
    public void run() {
        ((TJAdUnitView)bridge.context).setCloseButtonVisibility(visible);
    }
}
