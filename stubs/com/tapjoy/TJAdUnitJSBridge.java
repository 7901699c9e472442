// Stand-in for the Tapjoy SDK (ad and offer-wall service, not available here).
// Not a rebuild of the real SDK: just enough for the app's code to run.
package com.tapjoy;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

/** The JS bridge of an ad unit. */
public class TJAdUnitJSBridge {
    public WebView webView;
    public boolean enabled;
    public TJAdUnitJSBridge self;
    public Context context;
    public View bannerView;
    public boolean shouldClose;

    public TJAdUnitJSBridge(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
        this.self = this;
        this.enabled = true;
    }

    /** Calls the page's AdUnit.dispatchCallback(callbackId, [args...]). */
    public void invokeJSCallback(String callbackId, Object... args) {
        if (webView == null || callbackId == null) {
            return;
        }
        JSONArray array = new JSONArray();
        if (args != null) {
            for (Object arg : args) {
                array.put(arg == null ? JSONObject.NULL : arg);
            }
        }
        String js = "javascript:if (window.AdUnit && AdUnit.dispatchCallback) AdUnit.dispatchCallback("
                + JSONObject.quote(callbackId) + ", " + array + ");";
        webView.loadUrl(js);
    }
}
