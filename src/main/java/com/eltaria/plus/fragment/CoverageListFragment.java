/*
 * Shows a fixed coverage web page in a WebView, loading it only while the network is connected.
 * onViewCreated configures zoom and scaling, then calls loadCoverage. When offline, loadCoverage
 * shows a toast and posts a CoverageRefresher 20 seconds later, and reload is the static entry
 * point that reruns loadCoverage.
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

import unnamed.CoverageRefresher;

public class CoverageListFragment extends Fragment {

    private WebView webView;

    private void loadCoverage() {

        if (CallPlusApp.isNetworkConnected()) {

            // Unlike the call log, this page takes no account parameters, so it is the same for
            // every user.
            webView.loadUrl("http://www.voip-service.example/coverage/");

            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);

        } else {

            // The toast is skipped when detached, but the retry below is still scheduled.
            if (null != getActivity()) {

                CharSequence text = getString(R.string.login_screen_check_you_connection);
                Toast toast = Toast.makeText(getActivity().getApplicationContext(), text, Toast.LENGTH_SHORT);
                toast.show();
            }

            // Retry once the connection may be back.
            new Handler().postDelayed(new CoverageRefresher(this), 20000);
        }
    }

    public static void reload(CoverageListFragment fragment) {

        fragment.loadCoverage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.webview_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (null != getActivity().getActionBar()) {

            getActivity().getActionBar().setTitle("Coverage List");
            getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
            getActivity().getActionBar().setHomeButtonEnabled(true);
            getActivity().getActionBar().setIcon(R.drawable.transparent);
        }

        webView = (WebView) getView().findViewById(R.id.wv_webview_fragment);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        // Wide viewport with overview mode opens the page zoomed out to the screen width, with
        // pinch zoom available through the built-in controls.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        loadCoverage();
    }
}
