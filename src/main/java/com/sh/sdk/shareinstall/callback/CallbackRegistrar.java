/*
 * Contract for starting a piece of work and registering a ResultListener that receives its
 * outcome.
 */
package com.sh.sdk.shareinstall.callback;

/**
 * 结果回调注册器接口
 */
public interface CallbackRegistrar {

    void start();

    void registerCallback(ResultListener listener);
}
