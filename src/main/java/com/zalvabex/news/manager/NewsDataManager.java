/*
 * Keeps the passBack value from the ads API in preferences under one key, so the next ad request
 * can send it back. init must be called first, because both accessors use the application context
 * it stores.
 */
package com.zalvabex.news.manager;

import android.content.Context;

import com.sh.sdk.shareinstall.business.util.PreferenceStore;

/**
 * 描述：新闻数据管理,保存广告接口返回的passBack,下次请求广告时带上
 */
public class NewsDataManager {

    private Context context;

    private static class SingletonHolder {
        private static NewsDataManager instance = new NewsDataManager();
    }

    public static NewsDataManager getInstance() {
        return SingletonHolder.instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getPassBack() {
        // The result is "" until a passBack has been saved.
        return PreferenceStore.getString(context, "key_ads_pass_back", "");
    }

    public void setPassBack(String passBack) {
        PreferenceStore.putString(context, "key_ads_pass_back", passBack);
    }
}
