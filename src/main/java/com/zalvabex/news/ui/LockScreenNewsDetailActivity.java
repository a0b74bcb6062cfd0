package com.zalvabex.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvabex.news.util.CommonUtils;
import com.zalvabex.news.util.Logger;
import com.zalvabex.news.widget.webView.ProgressBarWebView;
import com.sh.sdk.shareinstall.R;

public class LockScreenNewsDetailActivity extends Activity {

    private LinearLayout rootLayout;
    private TextView backView;
    private FrameLayout errorLayout;
    private TextView reloadView;
    private ProgressBarWebView webView;

    private String url = "";

    private static LockScreenNewsDetailActivity instance;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // show above the lock screen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        // dismiss the keyguard
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        CommonUtils.setTranslucentStatusBar(this);
        CommonUtils.killBackgroundApps(this);
        CommonUtils.setLightStatusBar(getWindow(), true);
        CommonUtils.setImmersiveMode(this);

        setContentView(R.layout.activity_lock_screen_news_detail);

        // The write holds the class lock, the same lock the synchronized getInstance uses.
        synchronized (LockScreenNewsDetailActivity.class) {
            instance = this;
        }

        initViews();
        initWebView();
        initListeners();
    }

    public static synchronized LockScreenNewsDetailActivity getInstance() {
        return instance;
    }

    private void initViews() {
        errorLayout = (FrameLayout) findViewById(R.id.fl_error);
        reloadView = (TextView) findViewById(R.id.tv_reload);
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        backView = (TextView) findViewById(R.id.tv_back);
        webView = (ProgressBarWebView) findViewById(R.id.pbwv);

        rootLayout.setPadding(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        setErrorVisible(false);
    }

    private void initWebView() {
        url = getIntent().getStringExtra("url");
        // A missing or blank url closes the screen before any WebView setup. finish only takes
        // effect after onCreate returns, so initListeners still runs.
        if (CommonUtils.isBlank(url)) {
            finish();
            return;
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 处理非http链接，如mailto:
                if (CommonUtils.isBlank(url) || url.startsWith("http")) {
                    return super.shouldOverrideUrlLoading(view, url);
                }

                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri contentUrl = Uri.parse(url);
                    intent.setData(contentUrl);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Component and selector are cleared, so only the action, category and data
                    // choose the handler.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    // NEW_TASK opens the external app in its own task rather than this lock screen
                    // task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    Logger.log(e.getMessage());
                    // true is returned even on failure, so the WebView never tries to load a
                    // scheme it cannot show.
                    return true;//返回true，表示拦截自定义链接，但不跳转
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new page load hides the error overlay. A later onReceivedError shows it
                // again.
                setErrorVisible(false);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // This overload is called for failed subresources too; only a failed page shows
                // the error overlay.
                if (request.isForMainFrame())
                    setErrorVisible(true);
            }
        });

        Logger.logWarning("url", url);
        webView.loadUrl(url);
        webView.setReloadUrl(url);
    }

    private void initListeners() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        reloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reload always uses the launch url, not the page the user navigated to.
                webView.loadUrl(url);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (webView != null) webView.onDestroy();
        synchronized (LockScreenNewsDetailActivity.class) {
            if (instance == this)
                instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and closes only when there is no earlier page.
        if (webView != null && webView.getWebView() != null && webView.getWebView().canGoBack())
            webView.getWebView().goBack();
        else
            super.onBackPressed();
    }

    private void setErrorVisible(boolean errorVisible) {
        errorLayout.setVisibility(errorVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * This finishes the last created instance, which may not be this object, and then clears the
     * static field. If that instance is already finishing, nothing happens here; its onDestroy
     * clears the field.
     */
    public void closeInstance() {
        if (instance != null && !instance.isFinishing()) {
            instance.finish();
            instance = null;
        }
    }
}
