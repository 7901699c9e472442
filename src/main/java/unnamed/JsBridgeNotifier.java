/*
 * Routes a call from the web view's JavaScript to the bridge method of the same name by
 * reflection. The message carries an optional "callbackId" and a "data" object, and these become
 * the method's two arguments.
 */
package unnamed;

import com.tapjoy.TJAdUnitJSBridge;
import com.tapjoy.TJWebViewJSInterfaceNotifier;

import org.json.JSONObject;

import java.lang.reflect.Method;

public class JsBridgeNotifier implements TJWebViewJSInterfaceNotifier {
    final TJAdUnitJSBridge bridge;

    public JsBridgeNotifier(TJAdUnitJSBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void dispatchMethod(String methodName, final JSONObject ob) {
        // When the bridge is disabled, the message is dropped and no callback is sent.
        if (bridge.enabled) {
            String callbackId = null;

            try {
                callbackId = ob.getString("callbackId");
            }
            catch (Exception e) {
                // Callback ID is optional
            }

            try {
                final JSONObject ob2 = ob.getJSONObject("data");

                // Only public methods taking (JSONObject, String) match. An unknown name, a
                // missing "data" object or an exception thrown inside the method all reach the
                // catch below and report false, with a null id if none was given.
                Method method = TJAdUnitJSBridge.class.getMethod(methodName, new Class[] { JSONObject.class, String.class });
                method.invoke(bridge.self, new Object[] { ob2, callbackId });
            }
            catch (Exception e) {
                e.printStackTrace();
                bridge.invokeJSCallback(callbackId, false);
            }
        }
    }
}
