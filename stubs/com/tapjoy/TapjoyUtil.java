// Stand-in for the Tapjoy SDK (ad and offer-wall service, not available here).
// Not a rebuild of the real SDK: just enough for the app's code to run.
package com.tapjoy;

import android.view.View;
import android.webkit.WebView;

public final class TapjoyUtil {
    private static final int AD_WIDTH = 640;

    private TapjoyUtil() {
    }

    /** Scales a 640-wide ad view to targetWidth and returns it. */
    public static View scaleDisplayAd(View adView, int targetWidth) {
        if (adView == null || targetWidth <= 0) {
            return adView;
        }
        if (adView instanceof WebView) {
            int percent = (int) Math.round(100.0 * targetWidth / AD_WIDTH);
            ((WebView) adView).setInitialScale(percent);
        } else {
            float scale = (float) targetWidth / AD_WIDTH;
            adView.setPivotX(0);
            adView.setPivotY(0);
            adView.setScaleX(scale);
            adView.setScaleY(scale);
        }
        return adView;
    }
}
