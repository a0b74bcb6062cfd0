package com.zalvabex.news.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.sh.sdk.shareinstall.HostCase;
import com.sh.sdk.shareinstall.R;
import com.sh.sdk.shareinstall.Stub;
import com.sh.sdk.shareinstall.business.util.StringCodec;
import com.zalvabex.news.bean.Ads;
import com.zalvabex.news.bean.News;
import com.zalvabex.news.ui.LockScreenNewsDetailActivity;
import com.zalvabex.news.util.CommonUtils;
import com.zalvabex.news.util.NewsParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NewsDataLoaderTest extends HostCase {

    private ListView list;

    @Before
    public void openTheScreen() throws Exception {
        list = launchNewsScreen(openWindow()).findViewById(R.id.lv);
        Stub.await("page 0", () -> list.getCount() > 0);
    }

    private News click(int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return (News) list.getAdapter().getItem(position);
    }

    private Intent nextDetailScreen() {
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenNewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue((detail.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return detail;
    }

    @Test
    public void aNewsRowOpensTheDetailScreenOnItsTrackingUrl() {
        News news = click(0);
        String url = nextDetailScreen().getStringExtra("url");
        assertEquals(CommonUtils.buildNewsUrl(app, news), url);
        assertTrue(url.startsWith(stub + "/news/n08?mq=mp016&ime="));
        assertTrue(url.contains("&pgnum=0&idx=0&fr=stub&ishot=0&suptop=0&batchid=pg0&recommendtype=0"));
        assertTrue(url.endsWith("&appkey=" + StringCodec.encode(APP_KEY)));
    }

    @Test
    public void anAdRowSendsItsClickReportAndOpensItsLandingPage() throws Exception {
        String report = "/report/click?ad=a1&pg=0&idx=4";
        int before = Stub.reported(report);
        click(4);
        assertEquals(stub + "/landing/a1", nextDetailScreen().getStringExtra("url"));
        Stub.awaitReport(report, before);
    }

    @Test
    public void aDownloadAdDownloadsItsAppAndItsCompletionOpensTheInstallScreen() throws Exception {
        String start = "/report/startDown?ad=a2&pg=0&idx=9";
        String end = "/report/endDown?ad=a2&pg=0&idx=9";
        int startsBefore = Stub.reported(start);
        int endsBefore = Stub.reported(end);
        click(9);
        assertNull(shadowOf(app).getNextStartedActivity());
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals(stub + "/app/a2.apk", shadowOf(request).getUri().toString());
        Stub.awaitReport(start, startsBefore);

        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        Stub.awaitReport(end, endsBefore);
        assertEquals("下载任务完成~", ShadowToast.getTextOfLatestToast());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(downloads.getUriForDownloadedFile(0), install.getData());

        DownloadHelper.getInstance().onDownloadComplete(app, 7L);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void onlyNewsRowsWithAUrlGetTrackingParameters() {
        News news = NewsParser.parseNews("{\"data\":[{\"url\":\"http://127.0.0.1/a?b=1\"},{\"url\":\" \"}]}", "2").get(0);
        assertTrue(CommonUtils.buildNewsUrl(app, news).startsWith("http://127.0.0.1/a?b=1&mq=mp016&"));
        news.setAds(new Ads());
        assertEquals("http://127.0.0.1/a?b=1", CommonUtils.buildNewsUrl(app, news));
        news.setAds(null);
        news.setUrl(" ");
        assertEquals(" ", CommonUtils.buildNewsUrl(app, news));

        new NewsDataLoader(app, null).openUrl(" ");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
