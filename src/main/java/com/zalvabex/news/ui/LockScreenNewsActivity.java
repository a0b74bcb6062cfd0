package com.zalvabex.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvabex.news.LockScreenNewsManager;
import com.zalvabex.news.bean.LockScreenConfig;
import com.zalvabex.news.manager.DownloadHelper;
import com.zalvabex.news.util.CommonUtils;
import com.sh.sdk.shareinstall.R;

public class LockScreenNewsActivity extends Activity {

    private RelativeLayout rootLayout;
    private TextView timeView;
    private TextView dayView;
    private TextView weekView;
    private LockScreenNewsView newsView;
    private LinearLayout exitLayout;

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

        setContentView(R.layout.activity_lock_screen_news);

        initViews();
        initData();
        initListeners();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent replaces the old one, so initData in onResume reads its extras. A refresh
        // is flagged here, and it runs in onResume.
        super.onNewIntent(intent);
        setIntent(intent);
        if (newsView != null)
            newsView.setPendingRefresh();
    }

    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        timeView = (TextView) findViewById(R.id.tv_time);
        dayView = (TextView) findViewById(R.id.tv_day);
        weekView = (TextView) findViewById(R.id.tv_week);
        newsView = (LockScreenNewsView) findViewById(R.id.lock_screen_news_view);
        exitLayout = (LinearLayout) findViewById(R.id.ll_exit);
        // Top padding equal to the status bar height keeps content out from under the translucent
        // status bar.
        rootLayout.setPadding(0, CommonUtils.getStatusBarHeight(this), 0, 0);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            LockScreenConfig config = (LockScreenConfig) intent.getSerializableExtra("lockscreen_config");
            String ime = intent.getStringExtra("ime");
            String appKey = intent.getStringExtra("app_key");
            LockScreenNewsManager.getInstance().setAppKey(appKey)
                    .setIme(ime)
                    .setConfig(config);
        }

        timeView.setText(CommonUtils.getCurrentTime());
        dayView.setText(CommonUtils.getCurrentDate());
        weekView.setText(CommonUtils.getCurrentWeekday());
    }

    private void initListeners() {
        exitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The news view calls this when a refresh fails or the list stays empty, so the screen
        // closes instead of showing nothing.
        newsView.setRequestListener(new LockScreenNewsView.RequestListener() {
            @Override
            public void onRequest() {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume as well as in onCreate. It re-stores the intent extras in the
        // manager and updates the clock, date and weekday text.
        initData();
        if (newsView != null)
            newsView.refreshIfPending();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        CommonUtils.setImmersiveMode(this);
    }

    /**
     * Every key is consumed here. Back is swallowed too, so onBackPressed is never reached through
     * it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽所有按键
        return true;
    }

    /**
     * Left empty so back never closes this screen. Only the exit button or the news view's request
     * listener finishes it.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void finish() {
        // 注意:这里需要调用 finishAndRemoveTask()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // finishAndRemoveTask (API 21+) also drops the task from recents; older versions fall
            // back to a plain finish.
            super.finishAndRemoveTask();
        } else {
            super.finish();
        }
    }

    @Override
    protected void onDestroy() {
        newsView.release();
        DownloadHelper.getInstance().release(this);
        super.onDestroy();
    }
}
