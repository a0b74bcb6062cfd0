/*
 * Callbacks for a task's lifecycle: start, finish, success with a result string, failure with an
 * error string, retry and cancel.
 */
package com.sh.sdk.shareinstall.callback;

/**
 * 结果回调接口
 */
public interface ResultListener {

    void onStart();

    void onFinish();

    void onSuccess(String result);

    void onFailure(String error);

    void onRetry();

    void onCancel();
}
