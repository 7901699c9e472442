/*
 * Runnable that runs the JavaScript in the params' "command" field in the bridge's web view, then
 * reports success or failure to the JavaScript callback with the given id.
 */
package unnamed;

import android.os.Build;

import com.tapjoy.TJAdUnitJSBridge;

import org.json.JSONObject;

public class EvaluateJsTask implements Runnable {
    final TJAdUnitJSBridge bridge;
    final JSONObject params;
    final String callbackId;

    public EvaluateJsTask(TJAdUnitJSBridge bridge, JSONObject params, String callbackId) {
        this.bridge = bridge;
        this.params = params;
        this.callbackId = callbackId;
    }

    @Override
    public void run() {
        try {
            // API 19 and up evaluate the script directly, while older versions load it as a
            // javascript: URL. Either way, true is sent once the call returns, not when the script
            // finishes.
            if (Build.VERSION.SDK_INT >= 19) {
                bridge.webView.evaluateJavascript(params.getString("command"), null);
            }
            else {
                bridge.webView.loadUrl("javascript:" + params.getString("command"));
            }
            bridge.invokeJSCallback(callbackId, true);
        }
        catch (Exception e) {
            bridge.invokeJSCallback(callbackId, false);
        }
    }
}
