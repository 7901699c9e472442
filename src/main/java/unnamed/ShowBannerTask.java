/*
 * Replaces the bridge's banner with a new inline MRAID view built from the params' "html" field,
 * scaled to the window width and added on top of the activity's content. bridge.context must be an
 * Activity, and because the task changes views, it has to run on the UI thread.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tapjoy.TJAdUnitJSBridge;
import com.tapjoy.TapjoyUtil;
import com.tapjoy.mraid.view.MraidView;
import com.tapjoy.mraid.view.MraidView.PLACEMENT_TYPE;

import org.json.JSONObject;

public class ShowBannerTask implements Runnable {
    final TJAdUnitJSBridge bridge;
    final JSONObject params;

    public ShowBannerTask(TJAdUnitJSBridge bridge, JSONObject params) {
        this.bridge = bridge;
        this.params = params;
    }

    @Override
    public void run() {
        String html = null;

        try {
            // A missing "html" field is only printed; html stays null and the banner is still
            // built.
            html = params.getString("html");
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // remove existing banner before building a new one and displaying it
        if (bridge.bannerView != null) {
            if (bridge.bannerView.getParent() != null) {
                ((ViewGroup) bridge.bannerView.getParent()).removeView(bridge.bannerView);
            }
        }

        // A fresh view is built on every run. The old one was detached above, but
        // bridge.bannerView is only replaced after scaling.
        MraidView currentAdView = new MraidView(bridge.context);

        bridge.webView.getSettings().setJavaScriptEnabled(true);
        currentAdView.setPlacementType(PLACEMENT_TYPE.INLINE);

        // The 640x100 size matches the ratio used for the frame height below.
        currentAdView.setLayoutParams(new ViewGroup.LayoutParams(640, 100));
        currentAdView.setInitialScale(100);
        currentAdView.setBackgroundColor(0);
        currentAdView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

        // scale the banner to the window width, keeping the 640x100 aspect ratio
        WindowManager wm = (WindowManager) ((Activity) bridge.context).getSystemService(Context.WINDOW_SERVICE);

        int windowswidth = wm.getDefaultDisplay().getWidth();
        bridge.bannerView = TapjoyUtil.scaleDisplayAd(currentAdView, windowswidth);

        // The height keeps the 640:100 ratio. For a 1080 px wide window, 100 * 1080 / 640 =
        // 168.75, which is truncated to 168.
        ViewGroup.LayoutParams windowFrame = new ViewGroup.LayoutParams(windowswidth, (int) (100 * ((double) windowswidth / 640)));
        ((Activity) bridge.context).addContentView(bridge.bannerView, windowFrame);
    }
}
