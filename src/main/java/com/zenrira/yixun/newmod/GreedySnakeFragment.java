/*
 * Builds a full-page WebView in code and loads the static homeUrl into it each time the view is
 * created.
 */
package com.zenrira.yixun.newmod;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

/**
 * The H5 page: shows homeUrl, which callers set just before they switch to this page.
 */
public class GreedySnakeFragment extends Fragment {
    /**
     * Static and read only when the view is created, so a change made later shows only when the
     * view is built again.
     */
    public static String homeUrl = "";

    public static Fragment newInstance() {
        return new GreedySnakeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link taps inside this WebView instead of passing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(homeUrl);
        return webView;
    }
}
