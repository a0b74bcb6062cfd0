/*
 * Stacks a horizontal progress bar above a WebView with JavaScript on. The chrome client moves the
 * bar with page progress and hides it at 100, and loadUrl shows it again before each load.
 * onDestroy takes the WebView out of the layout before destroying it.
 */
package com.zalvabex.news.widget.webView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * 描述：带加载进度条的WebView
 */
public class ProgressBarWebView extends LinearLayout {

    private ProgressBar progressBar;
    private WebView webView;
    private String reloadUrl;

    public ProgressBarWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Max 100 matches the 0 to 100 range that onProgressChanged reports.
        progressBar.setMax(100);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar stays visible until the page reports exactly 100.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setWebViewClient(WebViewClient client) {
        // Replaces only the WebViewClient; the chrome client that drives the bar is kept.
        webView.setWebViewClient(client);
    }

    public void loadUrl(String url) {
        progressBar.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }

    /**
     * Remembers the url that the page was opened on.
     */
    public void setReloadUrl(String url) {
        reloadUrl = url;
    }

    public WebView getWebView() {
        return webView;
    }

    public void onDestroy() {
        // The view is detached first, so destroy never runs on a view still in the layout.
        removeView(webView);
        webView.destroy();
    }
}
