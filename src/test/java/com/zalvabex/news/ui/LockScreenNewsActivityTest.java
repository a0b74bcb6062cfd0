package com.zalvabex.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.sh.sdk.shareinstall.HostCase;
import com.sh.sdk.shareinstall.R;
import com.sh.sdk.shareinstall.Stub;
import com.zalvabex.news.LockScreenNewsManager;
import com.zalvabex.news.bean.LockScreenConfig;
import com.zalvabex.news.bean.NetPageIndex;
import com.zalvabex.news.bean.News;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class LockScreenNewsActivityTest extends HostCase {

    private LockScreenNewsActivity activity;
    private ListView list;
    private LockScreenNewsView newsView;

    private void open(LockScreenConfig config) throws Exception {
        activity = launchNewsScreen(config);
        list = activity.findViewById(R.id.lv);
        newsView = activity.findViewById(R.id.lock_screen_news_view);
        Stub.await("page 0", () -> list.getCount() > 0);
    }

    private News row(int position) {
        return (News) list.getAdapter().getItem(position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void fullRefreshShowsTheHeaderAndPageZeroWithAdsAndPictures() throws Exception {
        open(openWindow());
        View root = activity.getWindow().getDecorView();
        assertTrue(text(root, R.id.tv_time).matches("\\d\\d:\\d\\d"));
        assertTrue(text(root, R.id.tv_day).matches("\\d+月\\d+日"));
        assertTrue(text(root, R.id.tv_week).startsWith("星期"));

        assertEquals(10, list.getCount());
        assertEquals("博物馆推出夜间特展", row(0).getTopic());
        Set<Integer> types = new HashSet<>();
        int ads = 0;
        for (int i = 0; i < list.getCount(); i++) {
            News news = row(i);
            types.add(news.getDisplayType());
            View view = list.getAdapter().getView(i, null, list);
            assertEquals(news.getTopic(), text(view, R.id.tv_title));
            if (news.getAds() != null) {
                ads++;
                assertEquals("广告", text(view, R.id.tv_source));
            } else {
                assertEquals(news.getSource() + " " + news.getComment_count() + "评论", text(view, R.id.tv_source));
            }
        }
        assertEquals(2, ads);
        assertEquals(new HashSet<>(Arrays.asList(0, 1, 2)), types);

        final NetworkImageView picture = list.getChildAt(0).findViewById(R.id.iv_pic);
        Stub.await("the first row's picture",
                () -> ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 8);
        assertEquals(View.GONE, activity.findViewById(R.id.iv_float).getVisibility());
    }

    @Test
    public void pullDownPutsNewerRowsAtTheHeadAndItsKeysOutliveTheScreen() throws Exception {
        open(openWindow());
        final int before = list.getCount();
        SwipeRefreshLayout spinner = activity.findViewById(R.id.srl);
        newsView.onRefresh();
        assertTrue(spinner.isRefreshing());
        Stub.await("the pull-down", () -> list.getCount() == before + 3);
        assertFalse(spinner.isRefreshing());
        assertEquals("社区菜市场完成升级改造", row(0).getTopic());
        TextView tip = activity.findViewById(R.id.tv_hint);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("为您推荐了3条新内容", tip.getText().toString());

        activity.finish();
        newProcess();
        open(openWindow());
        assertEquals(3, list.getCount());
        assertEquals("新能源汽车销量再创新高", row(0).getTopic());
        assertEquals(-3, NetPageIndex.getInstance().getPageRefresh());
    }

    @Test
    public void loadMoreAppendsPagesUntilAnEmptyOneAndRecoversFromAFailure() throws Exception {
        open(openWindow());
        System.setProperty("zalvabex.news.url", deadUrl());
        newsView.loadMore();
        Stub.start();
        Stub.await("page 1 after the failed request", () -> {
            newsView.loadMore();
            return list.getCount() > 10;
        });
        assertEquals("冬季供暖准备工作全面启动", row(10).getTopic());

        Stub.await("the end of the data", () -> {
            newsView.loadMore();
            return NetPageIndex.getInstance().getPageLoadmore() == 5;
        });
        assertEquals(40, list.getCount());
        assertEquals("乡村振兴示范项目启动", row(38).getTopic());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void floatIconFromTheConfigShowsItsPictureAndOpensItsUrl() throws Exception {
        LockScreenConfig config = openWindow();
        config.setFloatIconUrl(stub + "/img.png?id=float");
        config.setFloatIconOpenUrl(stub + "/landing/float");
        LockScreenNewsManager.getInstance().setConfig(config);
        open(config);
        final ImageView icon = activity.findViewById(R.id.iv_float);
        Stub.await("the icon's picture", () -> ((BitmapDrawable) icon.getDrawable()).getBitmap() != null);
        assertEquals(View.VISIBLE, icon.getVisibility());

        icon.performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenNewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(stub + "/landing/float", detail.getStringExtra("url"));
    }

    @Test
    public void exitClosesTheScreenWhileKeysAndBackAreSwallowed() throws Exception {
        open(openWindow());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.ll_exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedFullRefreshOrAnEmptyListClosesTheScreen() throws Exception {
        System.setProperty("zalvabex.news.url", deadUrl());
        final LockScreenNewsActivity failed = launchNewsScreen(openWindow());
        Stub.await("the failed refresh to close the screen", failed::isFinishing);

        newProcess();
        System.setProperty("zalvabex.news.url", stub + "/news/none");
        final LockScreenNewsActivity empty = launchNewsScreen(openWindow());
        Stub.await("the empty list to close the screen", empty::isFinishing);
    }

    @Test
    public void loadedAndFailedPagesGoWhereTheirKindSays() throws Exception {
        open(openWindow());
        final int[] closeRequests = {0};
        newsView.setRequestListener(() -> closeRequests[0]++);
        int count = list.getCount();

        newsView.onLoadFailed(false, true);
        newsView.onLoadFailed(false, false);
        assertEquals(0, closeRequests[0]);

        newsView.onNewsLoaded(rows("newer"), false, true);
        newsView.onNewsLoaded(rows("older"), false, false);
        newsView.onNewsLoaded(new ArrayList<News>(), false, false);
        assertEquals(count + 2, list.getCount());
        assertEquals("newer", row(0).getTopic());
        assertEquals("older", row(count + 1).getTopic());

        newsView.onLoadFailed(true, false);
        assertEquals(1, closeRequests[0]);
        newsView.onNewsLoaded(rows("only"), true, false);
        assertEquals(1, list.getCount());
        assertEquals(1, closeRequests[0]);
        newsView.onNewsLoaded(new ArrayList<News>(), true, false);
        assertEquals(0, list.getCount());
        assertEquals(2, closeRequests[0]);
    }

    private static ArrayList<News> rows(String topic) {
        News news = new News();
        news.setTopic(topic);
        return new ArrayList<>(Arrays.asList(news));
    }
}
