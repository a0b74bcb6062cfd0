/*
 * Joins pull-to-refresh and load-more on one SwipeRefreshLayout. Swipes and autoRefresh call the
 * refresh listener. Reaching the end of a direct AbsListView child calls loadMore, which lets only
 * one load run at a time. The caller ends a refresh with refreshComplete, and ends a load with
 * loadMoreComplete or loadMoreFail, which clear the in-flight flag. loadMoreComplete(false) blocks
 * later loads until true is passed.
 */
package com.zalvabex.news.widget.swipe_refresh_loadmore;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;

/**
 * 描述：下拉刷新和滑到列表底部时加载更多
 */
public class SwipeRefreshHelper {

    private SwipeRefreshLayout refreshLayout;
    private OnSwipeRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    /**
     * False by default, so load-more stays off until setLoadMoreEnable(true).
     */
    private boolean loadMoreEnable;
    /**
     * Starts true so that the first time the list reaches the bottom it can load.
     */
    private boolean hasMore = true;
    private boolean loadingMore;

    public SwipeRefreshHelper(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no listener the swipe still shows the spinner, which stays until
                // refreshComplete.
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
        // Only direct children present at construction are scanned. The new listener replaces any
        // scroll listener set on the list before.
        for (int i = 0; i < refreshLayout.getChildCount(); i++) {
            View child = refreshLayout.getChildAt(i);
            if (child instanceof AbsListView) {
                ((AbsListView) child).setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // onScroll fires again and again at the bottom, so loadMore must filter
                        // repeats. Example: first 10, visible 5, total 15 gives 15 >= 15. An empty
                        // list (total 0) never triggers.
                        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                            loadMore();
                        }
                    }
                });
            }
        }
    }

    private void loadMore() {
        // Any closed gate drops the call silently; loadingMore stays set until loadMoreComplete or
        // loadMoreFail.
        if (!loadMoreEnable || !hasMore || loadingMore || loadMoreListener == null) {
            return;
        }
        loadingMore = true;
        loadMoreListener.loadMore();
    }

    public void setOnSwipeRefreshListener(OnSwipeRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * Shows the spinner and refreshes as a swipe would.
     */
    public void autoRefresh() {
        // Calls the listener directly, because setRefreshing(true) does not fire
        // OnRefreshListener.
        refreshLayout.setRefreshing(true);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void refreshComplete() {
        refreshLayout.setRefreshing(false);
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    public void loadMoreComplete(boolean hasMore) {
        this.hasMore = hasMore;
        loadingMore = false;
    }

    public void loadMoreFail() {
        loadingMore = false;
    }

    public interface OnSwipeRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void loadMore();
    }
}
