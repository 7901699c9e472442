// Stand-in for the Tapjoy SDK (ad and offer-wall service, not available here).
// Not a rebuild of the real SDK: just enough for the app's code to run.
package unnamed;

import android.util.Log;
import android.webkit.WebView;

class ApplyWebViewFlagsTask implements Runnable {
    final PrepareWebViewTask task;
    final boolean firstLoad;
    final boolean landscape;

    ApplyWebViewFlagsTask(PrepareWebViewTask task, boolean firstLoad, boolean landscape) {
        this.task = task;
        this.firstLoad = firstLoad;
        this.landscape = landscape;
    }

    @Override
    public void run() {
        WebView webView = task.webView;
        if (webView == null) {
            return;
        }
        if (firstLoad) {
            webView.getSettings().setJavaScriptEnabled(true);
        }
        Log.i("TJAdUnitView", "orientation: " + (landscape ? "landscape" : "portrait"));
    }
}
