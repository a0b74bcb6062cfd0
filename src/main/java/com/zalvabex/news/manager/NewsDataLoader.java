/*
 * Drives paging of the lock-screen list. loadNews picks a page number and mode from the shared
 * NetPageIndex, NewsLoader fetches that page, ads are requested and spliced in, and the list goes
 * back to the LockScreenNewsView with the same fullRefresh and pullDown flags. The loading flag is
 * set in request and cleared only in deliver or on a failed news request. openNews and openUrl
 * turn a tapped row into the detail screen or an ad download.
 */
package com.zalvabex.news.manager;

import android.content.Context;
import android.content.Intent;

import com.zalvabex.news.bean.Ads;
import com.zalvabex.news.bean.NetPageIndex;
import com.zalvabex.news.bean.News;
import com.zalvabex.news.loader.AdsLoader;
import com.zalvabex.news.loader.NewsLoader;
import com.zalvabex.news.net.RequestCallback;
import com.zalvabex.news.ui.LockScreenNewsDetailActivity;
import com.zalvabex.news.ui.LockScreenNewsView;
import com.zalvabex.news.util.CommonUtils;

import java.util.ArrayList;

/**
 * 描述：锁屏新闻的数据加载,按NetPageIndex请求新闻页,给每页插入广告,并打开新闻和广告
 */
public class NewsDataLoader {

    // 每隔几条新闻插入一条广告
    private static final int ADS_INTERVAL = 4;

    private Context context;
    private LockScreenNewsView view;
    // The adapter and the refresh helper can both ask for a page: one request runs at a time.
    private boolean loading;

    public NewsDataLoader(Context context, LockScreenNewsView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * refresh: a full refresh of page 0 while isFirstRefresh, else a pull-down for newer items
     * within the refresh window. Otherwise the next page is loaded.
     */
    public void loadNews(boolean refresh) {
        // While a request is outstanding, further calls are dropped rather than queued, so the
        // caller must ask again later.
        if (loading) {
            return;
        }
        NetPageIndex index = NetPageIndex.getInstance();
        if (!refresh) {
            // Loading more skips correctNetPageIndex and uses the load-more page directly.
            request(false, false, index.getPageLoadmore());
            return;
        }
        // Correction runs before the first-refresh test, so that test and the page numbers below
        // see the corrected state.
        index.correctNetPageIndex(context);
        if (index.isFirstRefresh()) {
            request(true, false, index.getPage());
        } else {
            request(false, true, index.getPageRefresh());
        }
    }

    private void request(final boolean fullRefresh, final boolean pullDown, final int pageNum) {
        loading = true;
        NetPageIndex index = NetPageIndex.getInstance();
        // The page number travels as a string, and the start and new keys are read at request
        // time, not when loadNews was called.
        NewsLoader.loadNews(context, fullRefresh, pullDown, pageNum + "",
                index.getStartKey(), index.getNewKey(), new RequestCallback<ArrayList<News>>() {
                    @Override
                    public void onSuccess(ArrayList<News> news) {
                        addAds(news, pageNum, fullRefresh, pullDown);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        loading = false;
                        view.onLoadFailed(fullRefresh, pullDown);
                    }
                });
    }

    /**
     * Places one ad after every ADS_INTERVAL news rows of the page and sends its show report. A
     * failed ad request leaves the page without ads.
     */
    private void addAds(final ArrayList<News> news, final int pageNum, final boolean fullRefresh, final boolean pullDown) {
        // Example: 10 news rows give count 2. Three rows give 0, so no ad request is made and the
        // page goes out unchanged.
        int count = news.size() / ADS_INTERVAL;
        if (count == 0) {
            deliver(news, fullRefresh, pullDown);
            return;
        }
        AdsLoader.loadAds(context, count, new RequestCallback<ArrayList<Ads>>() {
            @Override
            public void onSuccess(ArrayList<Ads> ads) {
                int index = ADS_INTERVAL;
                for (Ads ad : ads) {
                    // An index equal to the size appends at the end. With 8 rows, ads land at 4
                    // and then 9, the last slot of the 9-row list. The break only triggers when
                    // more ads arrive than were asked for.
                    if (index > news.size()) {
                        break;
                    }
                    news.add(index, AdsLoader.convertToNews(ad, pageNum, index));
                    AdsLoader.reportShow(context, ad);
                    // The extra 1 accounts for the ad just inserted. With 10 rows, ads go to 4 and
                    // 9, each following four news rows.
                    index += ADS_INTERVAL + 1;
                }
                deliver(news, fullRefresh, pullDown);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // A failed ad request still delivers the news, and deliver also clears loading.
                deliver(news, fullRefresh, pullDown);
            }
        });
    }

    private void deliver(ArrayList<News> news, boolean fullRefresh, boolean pullDown) {
        loading = false;
        view.onNewsLoaded(news, fullRefresh, pullDown);
    }

    /**
     * A news row opens the detail screen on its tracking url. An ad row sends its click report,
     * then downloads its app when it has a download link, or opens its landing page.
     */
    public void openNews(News news) {
        if (CommonUtils.isNull(news)) {
            return;
        }
        Ads ads = news.getAds();
        if (CommonUtils.isNull(ads)) {
            // A row without ads opens the detail screen on the url CommonUtils builds from the
            // context and the row.
            openUrl(CommonUtils.buildNewsUrl(context, news));
            return;
        }
        AdsLoader.reportClick(context, ads);
        // A download link wins over the landing link; the landing page is opened only when the
        // download link is blank.
        if (!CommonUtils.isBlank(ads.getDownLink())) {
            DownloadHelper.getInstance().download(context, ads);
        } else {
            openUrl(ads.getLandingLink());
        }
    }

    public void openUrl(String url) {
        if (CommonUtils.isBlank(url)) {
            return;
        }
        Intent intent = new Intent(context, LockScreenNewsDetailActivity.class);
        intent.putExtra("url", url);
        // NEW_TASK is needed because the stored context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
