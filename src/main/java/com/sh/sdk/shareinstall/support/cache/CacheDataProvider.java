/*
 * Implements IBaseCache by delegating to ParamsBuilder and AppInfoUtils, using the application
 * context from AppContext whenever the caller passes null. LocalCacheManager creates it for the
 * BASE type and caches a single instance.
 */
package com.sh.sdk.shareinstall.support.cache;

import android.content.Context;

import com.sh.sdk.shareinstall.app.AppContext;
import com.sh.sdk.shareinstall.business.util.AppInfoUtils;
import com.sh.sdk.shareinstall.business.util.ParamsBuilder;
import com.sh.sdk.shareinstall.business.util.ValueUtils;
import com.sh.sdk.shareinstall.support.cache.api.IBaseCache;

import java.util.Map;

/**
 * @description 缓存数据代理类
 */
class CacheDataProvider implements IBaseCache {

    @Override
    public Map<String, String> getCommonParamsMap() {
        // Always built from the global application context, since this method takes no context
        // parameter.
        return ParamsBuilder.getCommonParams(AppContext.getInstance().getContext());
    }

    @Override
    public String getTrueImei(Context context) {
        // A null argument is replaced by the global context, which is then passed on without a
        // further check.
        if (ValueUtils.isNull(context)) {
            context = AppContext.getInstance().getContext();
        }
        return AppInfoUtils.getTrueImei(context);
    }

    @Override
    public String getAppKey(Context context) {
        if (ValueUtils.isNull(context)) {
            context = AppContext.getInstance().getContext();
        }
        return AppInfoUtils.getAppKey(context);
    }
}
