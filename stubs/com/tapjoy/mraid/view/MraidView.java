// Stand-in for the Tapjoy SDK (ad and offer-wall service, not available here).
// Not a rebuild of the real SDK: just enough for the app's code to run.
package com.tapjoy.mraid.view;

import android.content.Context;
import android.webkit.WebView;

public class MraidView extends WebView {
    public enum PLACEMENT_TYPE {
        INLINE,
        INTERSTITIAL
    }

    private PLACEMENT_TYPE placementType = PLACEMENT_TYPE.INLINE;

    public MraidView(Context context) {
        super(context);
    }

    public void setPlacementType(PLACEMENT_TYPE t) {
        placementType = t;
    }
}
