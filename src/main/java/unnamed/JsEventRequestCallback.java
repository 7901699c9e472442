/*
 * Adapts an event request's outcome to a JavaScript callback: completion sends true to the stored
 * callback id, and cancellation sends false.
 */
package unnamed;

import com.tapjoy.TJAdUnitJSBridge;
import com.tapjoy.TJEventRequestCallback;

public class JsEventRequestCallback implements TJEventRequestCallback {
    final TJAdUnitJSBridge bridge;
    final String callbackId;

    public JsEventRequestCallback(TJAdUnitJSBridge bridge, String callbackId) {
        this.bridge = bridge;
        this.callbackId = callbackId;
    }

    @Override
    public void completed() {
        bridge.invokeJSCallback(callbackId, true);
    }

    @Override
    public void cancelled() {
        bridge.invokeJSCallback(callbackId, false);
    }
}
