/*
 * Result interface for RequestClient calls. BaseNetImpl calls it from its worker task, not from
 * the caller's thread.
 */
package com.sh.sdk.shareinstall.net;

/**
 * 网络请求回调,在请求线程上回调
 */
public interface HttpCallback<T> {

    void onSuccess(T result);

    /**
     * code is the HTTP status, or -1 when no answer arrived.
     */
    void onFailure(int code, String message);
}
