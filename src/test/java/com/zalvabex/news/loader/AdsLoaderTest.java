package com.zalvabex.news.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.sh.sdk.shareinstall.HostCase;
import com.sh.sdk.shareinstall.R;
import com.sh.sdk.shareinstall.Stub;
import com.zalvabex.news.bean.Ads;
import com.zalvabex.news.bean.News;
import com.zalvabex.news.bean.Pic;
import com.zalvabex.news.manager.NewsDataManager;
import com.zalvabex.news.net.RequestCallback;
import com.zalvabex.news.ui.LockScreenNewsActivity;
import com.zalvabex.news.ui.LockScreenNewsView;
import com.zalvabex.news.util.NewsParser;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdsLoaderTest extends HostCase {

    @Test
    public void placedAdsReportWhereTheyStandAndPassTheirPassBackOn() throws Exception {
        String show = "/report/show?ad=a2&pg=0&idx=9";
        String inView = "/report/inView?ad=a1&pg=0&idx=4";
        String nextShow = "/report/show?ad=a1&pg=1&idx=4";
        int shows = Stub.reported(show), inViews = Stub.reported(inView), nextShows = Stub.reported(nextShow);
        LockScreenNewsActivity activity = launchNewsScreen(openWindow());
        final ListView list = activity.findViewById(R.id.lv);
        Stub.await("page 0", () -> list.getCount() > 0);
        Stub.awaitReport(show, shows);
        list.getAdapter().getView(4, null, list);
        Stub.awaitReport(inView, inViews);

        String passBack = NewsDataManager.getInstance().getPassBack();
        assertTrue(passBack.startsWith("pb"));
        ((LockScreenNewsView) activity.findViewById(R.id.lock_screen_news_view)).loadMore();
        Stub.awaitReport("ads passBack=" + passBack, 0);
        Stub.awaitReport(nextShow, nextShows);
    }

    @Test
    public void adStylesChooseTheRowTypeAndThePicturesItShows() {
        List<Pic> pictures = new ArrayList<>();
        assertEquals(1, row("001", pictures).getDisplayType());
        assertSame(pictures, row("001", pictures).getLbimg());
        assertEquals(0, row("002", pictures).getDisplayType());
        assertSame(pictures, row("002", pictures).getMiniimg());
        assertEquals(2, row("003", pictures).getDisplayType());
        assertEquals(2, row("004", pictures).getDisplayType());
        assertSame(pictures, row(null, pictures).getMiniimg());
        assertNull(AdsLoader.convertToNews(null, 1, 1));

        Ads ad = new Ads();
        ad.setTitle("title");
        ad.setSource("source");
        ad.setLandingLink("http://127.0.0.1/landing");
        News news = AdsLoader.convertToNews(ad, 3, 7);
        assertEquals(Arrays.asList("title", "source", "http://127.0.0.1/landing"),
                Arrays.asList(news.getTopic(), news.getSource(), news.getUrl()));
        assertEquals(3, ad.getPageNum());
        assertEquals(7, ad.getPageIndex());
    }

    private static News row(String style, List<Pic> pictures) {
        Ads ad = new Ads();
        ad.setmStyle(style);
        ad.setImageMaterial(pictures);
        return AdsLoader.convertToNews(ad, 0, 0);
    }

    @Test
    public void reportUrlsGetThePageAndIndexAndBlankOnesAreSkipped() throws Exception {
        Ads ad = new Ads();
        ad.setClickReport(Arrays.asList(" ", stub + "/report/rule?p=___pageNum___&i=___pageIndex___"));
        AdsLoader.convertToNews(ad, -2, 6);
        int before = Stub.reported("/report/rule?p=-2&i=6");
        AdsLoader.reportClick(app, ad);
        Stub.awaitReport("/report/rule?p=-2&i=6", before);
    }

    @Test
    public void anAnswerWithoutPassBackClearsItAndABlankOneIsNotSent() throws Exception {
        NewsDataManager.getInstance().init(app);
        NewsDataManager.getInstance().setPassBack("pb-old");
        System.setProperty("zalvabex.ads.url", stub + "/NewsCenter/locksc");
        final List<ArrayList<Ads>> answers = new ArrayList<>();
        RequestCallback<ArrayList<Ads>> callback = new RequestCallback<ArrayList<Ads>>() {
            @Override
            public void onSuccess(ArrayList<Ads> result) {
                answers.add(result);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
            }
        };
        AdsLoader.loadAds(app, 1, callback);
        Stub.await("the answer without passBack", () -> answers.size() == 1);
        assertEquals("", NewsDataManager.getInstance().getPassBack());

        Stub.start();
        int before = Stub.reported("ads passBack=");
        AdsLoader.loadAds(app, 2, callback);
        Stub.await("the ads", () -> answers.size() == 2);
        assertEquals(2, answers.get(1).size());
        assertEquals("003", answers.get(1).get(0).getmStyle());
        assertEquals(3, answers.get(1).get(0).getImageMaterial().size());
        assertEquals(stub + "/app/a2.apk", answers.get(1).get(1).getDownLink());
        assertEquals(before + 1, Stub.reported("ads passBack="));
        assertEquals(0, NewsParser.parseAds("not json").size());
    }
}
