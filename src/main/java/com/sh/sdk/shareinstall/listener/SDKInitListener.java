package com.sh.sdk.shareinstall.listener;

/**
 * SDK初始化成功/失败回调接口
 * <p/>
 */
public interface SDKInitListener {

    /**
     * SDK初始化成功回调方法
     */
    void onSuccess();

    /**
     * SDK初始化失败回调方法
     * @param code 失败原因
     */
    void onError(String code);
}
