/*
 * Carries a request's outcome: a typed result, or an error code and message.
 */
package com.zalvabex.news.net;

/**
 * 描述：网络请求结果回调
 */
public interface RequestCallback<T> {

    void onSuccess(T result);

    void onFailure(String errorCode, String errorMsg);
}
