package com.sh.sdk.shareinstall.support.cache.api;

import android.content.Context;

import java.util.Map;

/**
 * 基础缓存
 */
public interface IBaseCache {
    /**
     * 获取真实 imei
     *
     * @param appContext 应用上下文
     * @return 真实 imei
     */
    String getTrueImei(Context appContext);

    /**
     * 获取App key
     *
     * @param appContext 应用上下文
     * @return App key
     */
    String getAppKey(Context appContext);

    /**
     * 公共参数
     */
    Map<String, String> getCommonParamsMap();
}
