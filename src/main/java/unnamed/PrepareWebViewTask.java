/*
 * AsyncTask that carries two flags, first load and landscape orientation, through a background
 * step and then posts a web view update to the bridge activity's UI thread. doInBackground only
 * passes the flags through, and onPostExecute hands them to applyFlags.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.webkit.WebView;

import com.tapjoy.TJAdUnitJSBridge;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PrepareWebViewTask extends AsyncTask<Boolean, Void, Boolean[]> {
    final TJAdUnitJSBridge bridge;
    WebView webView;

    public PrepareWebViewTask(TJAdUnitJSBridge bridge, WebView webView) {
        this.bridge = bridge;
        this.webView = webView;
    }

    protected Boolean[] processFlags(Boolean... flags) {
        return flags;
    }

    protected void applyFlags(Boolean[] flags) {
        // Needs at least two non-null flags: fewer throws ArrayIndexOutOfBoundsException, and a
        // null throws on unboxing. bridge.context must be an Activity.
        final boolean firstLoad = flags[0];
        final boolean screenOrientationLandscape = flags[1];

        ((Activity) bridge.context).runOnUiThread(new ApplyWebViewFlagsTask(this, firstLoad, screenOrientationLandscape));
    }

    @Override
    protected Boolean[] doInBackground(Boolean... params) {
        return processFlags(params);
    }

    @Override
    protected void onPostExecute(Boolean[] flags) {
        applyFlags(flags);
    }
}
