package com.zalvabex.news.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvabex.news.LockScreenNewsManager;
import com.zalvabex.news.adapter.BaseNewsAdapter;
import com.zalvabex.news.adapter.NewsAdapter;
import com.zalvabex.news.bean.LockScreenConfig;
import com.zalvabex.news.bean.News;
import com.zalvabex.news.manager.NewsDataLoader;
import com.zalvabex.news.manager.NewsDataManager;
import com.zalvabex.news.util.CommonUtils;
import com.zalvabex.news.widget.swipe_refresh_loadmore.SwipeRefreshHelper;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.sh.sdk.shareinstall.R;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class LockScreenNewsView extends FrameLayout
        implements SwipeRefreshHelper.OnLoadMoreListener, SwipeRefreshHelper.OnSwipeRefreshListener {

    private SwipeRefreshLayout refreshLayout;
    private TextView tipView;
    private ListView listView;
    private ImageView floatIconView;

    private SwipeRefreshHelper refreshHelper;
    /**
     * The adapter holds this same list instance, so changes here appear after
     * notifyDataSetChanged.
     */
    private CopyOnWriteArrayList<News> newsList;
    private NewsAdapter adapter;
    private NewsDataLoader dataLoader;
    private boolean pendingRefresh;
    private RequestListener requestListener;

    public LockScreenNewsView(@NonNull Context context) {
        super(context);
        newsList = new CopyOnWriteArrayList<>();

        initViews();
    }

    public LockScreenNewsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        newsList = new CopyOnWriteArrayList<>();

        initViews();
    }

    public LockScreenNewsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        newsList = new CopyOnWriteArrayList<>();

        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LockScreenNewsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        newsList = new CopyOnWriteArrayList<>();

        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.view_lock_screen_news, this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);
        tipView = (TextView) findViewById(R.id.tv_hint);
        listView = (ListView) findViewById(R.id.lv);
        floatIconView = (ImageView) findViewById(R.id.iv_float);

        refreshLayout.setColorSchemeColors(Color.argb(255, 0, 191, 255));
        refreshHelper = new SwipeRefreshHelper(refreshLayout);
        adapter = new NewsAdapter(getContext(), newsList);
        listView.setAdapter(adapter);

        initFloatIcon();
        initDataLoader();
        initListeners();
    }

    private void initFloatIcon() {
        // This runs during inflation, before the activity's initData stores this launch's config.
        // It sees whatever config the manager already held.
        final LockScreenConfig config = LockScreenNewsManager.getInstance().getConfig();
        if (CommonUtils.isNull(config)
                || CommonUtils.isBlank(config.getFloatIconUrl())) {
            floatIconView.setVisibility(GONE);
            return;
        }

        floatIconView.setVisibility(VISIBLE);
        CommonUtils.loadImage(getContext().getApplicationContext(), config.getFloatIconUrl(), new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                floatIconView.setVisibility(VISIBLE);
                floatIconView.setImageBitmap(response.getBitmap());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                floatIconView.setVisibility(GONE);
            }
        });
        floatIconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dataLoader.openUrl(config.getFloatIconOpenUrl());
            }
        });
    }

    private void initDataLoader() {
        dataLoader = new NewsDataLoader(getContext().getApplicationContext(), this);
        NewsDataManager.getInstance().init(getContext().getApplicationContext());
        postAutoRefresh();
    }

    private void initListeners() {
        refreshHelper.setOnSwipeRefreshListener(this);
        refreshHelper.setOnLoadMoreListener(this);
        adapter.setListener(new BaseNewsAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Positions that do not map to an item in newsList are ignored.
                if (CommonUtils.isInvalidIndex(newsList, position)) return;

                News news = newsList.get(position);
                dataLoader.openNews(news);
            }
        });
    }

    private void postAutoRefresh() {
        // Posted so autoRefresh runs after refreshLayout has been attached and laid out.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshHelper.autoRefresh();
            }
        });
    }

    @Override
    public void onRefresh() {
        // The spinner is set here because this path also runs from refreshIfPending, not only from
        // a swipe.
        refreshLayout.setRefreshing(true);
        dataLoader.loadNews(true);
    }

    @Override
    public void loadMore() {
        dataLoader.loadNews(false);
    }

    /**
     * refresh replaces the whole list. pullDown without refresh puts the items at the head and
     * shows a count tip. Otherwise the items are appended as the next page, and an empty page
     * tells the helper there is nothing more to load.
     */
    public void onNewsLoaded(final ArrayList<News> news, boolean refresh, boolean pullDown) {
        finishRefreshing();

        if (refresh) {
            newsList.clear();
            if (!CommonUtils.isEmptyCollection(news)) {
                newsList.addAll(news);
            }
        } else {
            if (pullDown) {
                // 插到列表头部
                if (!CommonUtils.isEmptyCollection(news)) {
                    newsList.addAll(0, news);
                    // Example: 5 new items fill the format string with "5".
                    setTvPromShow(String.format(getContext().getString(R.string.news_refresh_prom), news.size() + ""));
                }
            } else {
                if (!CommonUtils.isEmptyCollection(news)) {
                    newsList.addAll(news);
                    refreshHelper.loadMoreComplete(true);
                } else {
                    refreshHelper.loadMoreComplete(false);
                }
            }
        }

        adapter.notifyDataSetChanged();
        // After pulled-down items are added, the list jumps to the top so they are visible.
        if (pullDown)
            listView.setSelection(0);

        // Any load that leaves the list empty fires the request listener, which closes the hosting
        // activity.
        notifyIfEmpty();
    }

    public void onLoadFailed(boolean refresh, boolean pullDown) {
        finishRefreshing();

        // A failed refresh fires the listener even if old items are still shown. A failed pull-down
        // load is silently ignored.
        if (refresh) {
            notifyRequestListener();
        } else {
            if (pullDown)
                return;

            refreshHelper.loadMoreFail();
        }
    }

    /**
     * This runs before onNewsLoaded changes newsList, so it uses the previous size. Load-more is
     * on only with more than two items: 2 items gives off, 3 gives on. On a first refresh with an
     * empty list, load-more stays off even if ten items arrive.
     */
    private void finishRefreshing() {
        refreshHelper.refreshComplete();

        if (newsList == null || newsList.size() <= 2) {
            refreshHelper.setLoadMoreEnable(false);
        } else {
            refreshHelper.setLoadMoreEnable(true);
        }
    }

    private void notifyRequestListener() {
        if (requestListener != null)
            requestListener.onRequest();
    }

    private void notifyIfEmpty() {
        if (requestListener != null && CommonUtils.isEmptyCollection(newsList)) {
            requestListener.onRequest();
        }
    }

    public void setTvPromShow(String text) {
        if (CommonUtils.isBlank(text)) return;

        tipView.setText(text);

        tipView.setVisibility(VISIBLE);
        // The tip hides after 1000 ms. Each call posts its own hide, so an earlier timer can hide
        // a newer tip early.
        tipView.postDelayed(new Runnable() {
            @Override
            public void run() {
                tipView.setVisibility(GONE);
            }
        }, 1000);
    }

    public void setPendingRefresh() {
        pendingRefresh = true;
    }

    public void refreshIfPending() {
        // A pending refresh runs only once the list has items. With an empty list the flag stays
        // set for a later resume.
        if (!CommonUtils.isEmptyCollection(newsList) && pendingRefresh) {
            onRefresh();
            pendingRefresh = false;
        }
    }

    public void release() {
    }

    public void setRequestListener(RequestListener listener) {
        requestListener = listener;
    }

    public interface RequestListener {
        void onRequest();
    }
}
