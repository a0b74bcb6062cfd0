package com.zalvabex.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sh.sdk.shareinstall.HostCase;
import com.sh.sdk.shareinstall.R;
import com.zalvabex.news.widget.webView.ProgressBarWebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.Map;

public class LockScreenNewsDetailActivityTest extends HostCase {

    private LockScreenNewsDetailActivity open(String url) {
        return Robolectric.buildActivity(LockScreenNewsDetailActivity.class,
                new Intent().putExtra("url", url)).setup().get();
    }

    @Test
    public void loadsTheUrlShowsErrorsReloadsAndGoesBack() {
        String url = stub + "/news/n08";
        LockScreenNewsDetailActivity detail = open(url);
        WebView webView = ((ProgressBarWebView) detail.findViewById(R.id.pbwv)).getWebView();
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        View error = detail.findViewById(R.id.fl_error);
        assertEquals(View.GONE, error.getVisibility());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onReceivedError(webView, failed("http://127.0.0.1/missing.png", false), null);
        assertEquals(View.GONE, error.getVisibility());
        client.onReceivedError(webView, failed(url, true), new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
            public CharSequence getDescription() { return "refused"; }
        });
        assertEquals(View.VISIBLE, error.getVisibility());
        webView.loadUrl(stub + "/news/n09");
        detail.findViewById(R.id.tv_reload).performClick();
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        client.onPageStarted(webView, url, null);
        assertEquals(View.GONE, error.getVisibility());

        shadowOf(webView).setCanGoBack(true);
        detail.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(detail.isFinishing());
        detail.findViewById(R.id.tv_back).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void linksThatAreNotHttpOpenInAnotherApp() {
        LockScreenNewsDetailActivity detail = open(stub + "/news/n08");
        WebView webView = ((ProgressBarWebView) detail.findViewById(R.id.pbwv)).getWebView();
        WebViewClient client = shadowOf(webView).getWebViewClient();

        assertFalse(client.shouldOverrideUrlLoading(webView, stub + "/news/n09"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:news@example.com"));
        Intent other = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals("mailto:news@example.com", other.getDataString());
    }

    /** A request for the page itself, or for a part of it such as a picture. */
    private static WebResourceRequest failed(String url, boolean page) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return page; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void aBlankUrlClosesTheScreen() {
        assertTrue(open(" ").isFinishing());
    }
}
