/*
 * Tracks the paging cursors for feed requests as one process-wide instance. Call
 * correctNetPageIndex first: it either restores the last keys and refresh page from
 * PreferenceStore or, once the refresh window has passed, resets everything. After each response,
 * updateParamsAfter saves the new keys and moves whichever counter matches the request type. The
 * fields are plain, unsynchronized ints and strings shared by all callers.
 */
package com.zalvabex.news.bean;

import android.content.Context;

import com.zalvabex.news.LockScreenNewsManager;
import com.sh.sdk.shareinstall.business.util.PreferenceStore;

/**
 * 描述：网络请求时用到的page索引,综合了刷新的pg序号,loadmore的pg序号,startkey和newkey
 */
public class NetPageIndex {
    //上下刷新主页缓存时间
    private static final long DEFAULT_FULL_REFRESH_TIME = 1000 * 60 * 90;

    /**
     * Only reset changes page in this class, and it sets page back to 0.
     */
    private int page = 0;
    private int pageRefresh = -1;//下拉刷新的累加
    private int pageLoadmore = 1;//上拉加载的累加
    //是否是第一次刷新
    private boolean isFirstRefresh = true;
    private String startKey;//当次以前的key
    private String newKey;//当次的key

    /**
     * Holder idiom: the instance is built when Holder is first loaded, and the JVM's class
     * initialization guarantees this happens once.
     */
    public static NetPageIndex getInstance() {
        return Holder.holder;
    }

    private static class Holder {
        private static NetPageIndex holder = new NetPageIndex();
    }

    public int getPageRefresh() {
        return pageRefresh;
    }

    public int getPageLoadmore() {
        return pageLoadmore;
    }

    public int getPage() {
        return page;
    }

    public boolean isFirstRefresh() {
        return isFirstRefresh;
    }

    public String getStartKey() {
        return startKey;
    }

    public String getNewKey() {
        return newKey;
    }

    /**
     * 请求后更新参数并保存
     *
     * @param startKey
     * @param newKey
     * @param fullRefresh
     */
    public void updateParamsAfter(Context mContext, String startKey, String newKey, boolean fullRefresh, boolean isRefresh) {
        // The keys are stored both in memory and in preferences, which lets correctNetPageIndex
        // restore them in a later session.
        this.startKey = startKey;
        this.newKey = newKey;
        PreferenceStore.putString(mContext, "key_last_start_key", startKey);
        PreferenceStore.putString(mContext, "key_last_new_key", newKey);
        // fullRefresh wins over isRefresh when both are true. A refresh moves pageRefresh down and
        // saves it, for example from -1 to -2. A load-more raises pageLoadmore, for example from 1
        // to 2, but it is not saved, so a restore leaves it at its in-memory value.
        if (fullRefresh) {
            isFirstRefresh = false;
            PreferenceStore.putLong(mContext, "key_last_full_refresh_time", System.currentTimeMillis());//记录此次全主页刷新的时间
        } else if (isRefresh) {
            pageRefresh--;
            PreferenceStore.putLong(mContext, "key_last_refresh_pgnum", pageRefresh);
        } else {//加载更多pg+1
            pageLoadmore++;
        }
    }

    /**
     * 重置网络请求索引
     */
    private void reset() {
        // Keys become empty strings, not null, matching the empty default that correctNetPageIndex
        // uses when reading them back.
        page = 0;
        pageRefresh = -1;
        pageLoadmore = 1;
        isFirstRefresh = true;
        startKey = "";
        newKey = "";
    }

    /**
     * 矫正NetPageIndex
     */
    public void correctNetPageIndex(Context mContext) {
        // With no saved time the default 0 makes the gap roughly the current epoch milliseconds,
        // which is far over any window, so a first run always resets.
        long lastTime = PreferenceStore.getLong(mContext, "key_last_full_refresh_time", 0L);
        long fullRefreshTime = DEFAULT_FULL_REFRESH_TIME;
        LockScreenConfig config= LockScreenNewsManager.getInstance().getConfig();
        // A config value is used only when one exists and is above zero; otherwise the 90-minute
        // default applies.
        if(config!=null&&config.getFullRefreshTime()>0){
            fullRefreshTime=config.getFullRefreshTime();
        }
        // Math.abs also catches a clock moved backwards. Example: the last refresh was 60 minutes
        // ago, and 3,600,000 < 5,400,000, so the state is restored rather than reset.
        if (Math.abs(System.currentTimeMillis() - lastTime) >= fullRefreshTime) {//距离上次刷新超过足够的时间间隔，则重新累加pg
            reset();
        } else {
            isFirstRefresh = false;
            startKey = PreferenceStore.getString(mContext, "key_last_start_key", "");
            newKey = PreferenceStore.getString(mContext, "key_last_new_key", "");
            // The value is saved as a long and cast back to int here; -1 is used when nothing was
            // saved.
            pageRefresh = (int) PreferenceStore.getLong(mContext, "key_last_refresh_pgnum", -1);
        }
    }
}
