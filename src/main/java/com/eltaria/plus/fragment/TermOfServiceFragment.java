/*
 * Shows the terms page in a WebView with zoom enabled and the page fitted to the screen width.
 * When the network is down, it shows a toast and posts a RetryLoadRunnable holding this fragment
 * to run 20 seconds later. refreshTermsOfService is the static entry that runs the load again.
 * Unlike the other screens, it extends the support-library Fragment.
 */
package com.eltaria.plus.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import com.eltaria.plus.CallPlusApp;
import com.eltaria.plus.R;

import unnamed.RetryLoadRunnable;

public class TermOfServiceFragment extends Fragment {

    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.webview_fragment, container, false);
    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        // Stops before configuring anything if the activity is gone or finishing.
        if(getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if(getActivity().getActionBar() != null) {
            getActivity().getActionBar().setTitle("Term of Service");
            getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
            getActivity().getActionBar().setHomeButtonEnabled(true);
            getActivity().getActionBar().setIcon(R.drawable.transparent);
        }

        // When there is no view, webView stays null, and loadTermsOfService checks for that before
        // loading.
        if(getView() != null) {
            webView = (WebView) getView().findViewById(R.id.wv_webview_fragment);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setSupportZoom(true);
            // A wide viewport combined with overview mode zooms out so the page's full width fits
            // the screen.
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
        }

        loadTermsOfService();
    }

    private void loadTermsOfService() {
        // Connectivity is checked before loading; the activity and webView are checked again here
        // because this also runs on a retry.
        if(CallPlusApp.isNetworkConnected()) {
            if(getActivity() != null && !getActivity().isFinishing() && webView != null) {
                webView.loadUrl("http://www.site.example/tos-privacy/");
                webView.setBackgroundColor(Color.TRANSPARENT);

                // Forces software rendering for this WebView instead of a hardware layer.
                webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
            }
        } else {
            if(getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            // The toast uses the application context and reuses the login screen's
            // connection-check string.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.login_screen_check_you_connection),
                    Toast.LENGTH_SHORT).show();
            // A new Handler is made for each offline attempt, and the runnable, holding this
            // fragment, runs after 20000 ms.
            new Handler().postDelayed(new RetryLoadRunnable(this), 20000L);
        }
    }

    /**
     * Static entry that reruns the connectivity check and page load on the given fragment.
     */
    public static void refreshTermsOfService(TermOfServiceFragment termOfServiceFragment) {
        termOfServiceFragment.loadTermsOfService();
    }
}
