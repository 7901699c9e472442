// Stand-in for the Tapjoy SDK (ad and offer-wall service, not available here).
// Not a rebuild of the real SDK: just enough for the app's code to run.
package com.tapjoy;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import unnamed.CloseButtonListener;

/** The ad-unit / offer-wall screen. */
public class TJAdUnitView extends Activity {
    public View closeButton;
    public TJAdUnitJSBridge bridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout root = new FrameLayout(this);

        WebView webView = new WebView(this);
        root.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bridge = new TJAdUnitJSBridge(this, webView);

        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(new CloseButtonListener(this));
        root.addView(close, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
        closeButton = close;

        setContentView(root);
    }

    public void handleClose() {
        finish();
    }

    public void finishActivity() {
        finish();
    }

    public void setCloseButtonVisibility(boolean visible) {
        if (closeButton != null) {
            closeButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
