/*
 * Keeps one process-wide registry that passes the result of a remote config request on to every
 * registered listener. Listeners are stored under a tag built from class name and hash code. Each
 * registration either replays states already reached or starts a request through
 * CloudConfigService. Two flags record whether the config has arrived and whether the final
 * install result succeeded; the request callback sets them through notifyGetConfigSuccess and
 * notifySuccess, which broadcast to the whole map. Errors set no flag, so a later registration
 * retries, and reset clears both flags so the next registration requests again.
 */
package com.sh.sdk.shareinstall.support;

import android.content.Context;

import com.sh.sdk.shareinstall.app.AppContext;
import com.sh.sdk.shareinstall.business.manager.CloudConfigService;
import com.sh.sdk.shareinstall.business.config.callback.ConfigCallback;
import com.sh.sdk.shareinstall.business.util.AppInfoUtils;
import com.sh.sdk.shareinstall.business.util.ValueUtils;
import com.sh.sdk.shareinstall.model.InstallData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @description 远端配置回调管理类
 */
public class CloudConfigRegister {

    private static CloudConfigRegister instance;

    /**
     * Keyed by getTag, so registering the same listener object twice keeps one entry; listeners
     * stay here after success or error until they are explicitly unregistered.
     */
    private ConcurrentHashMap<String, OnCloudConfigListener> onConfigListenerMap =
            new ConcurrentHashMap<>();

    /**
     * Once true, these flags make later registrations replay the callbacks instead of waiting;
     * only reset sets them back to false.
     */
    protected AtomicBoolean isSuccess, isGetConfigSuccess;

    private CloudConfigRegister() {
        judgeEmpty();
    }

    /**
     * Creates either flag that is still null, which is why every method that reads a flag calls
     * this first.
     */
    private void judgeEmpty() {
        if (ValueUtils.isNull(isSuccess)) {
            isSuccess = new AtomicBoolean(false);
        }
        if (ValueUtils.isNull(isGetConfigSuccess)) {
            isGetConfigSuccess = new AtomicBoolean(false);
        }
    }

    public static CloudConfigRegister getInstance() {
        if (instance == null) {
            synchronized (CloudConfigRegister.class) {
                if (instance == null) {
                    instance = new CloudConfigRegister();
                }
            }
        }
        return instance;
    }

    /**
     * 注册远端配置获取成功监听
     *
     * @param listener 注册监听
     */
    public void registerCloudConfigListener(OnCloudConfigListener listener) {
        // A null listener is ignored silently, while the failures below call onError on this one
        // listener only, without storing it.
        if (ValueUtils.isNull(listener)) {
            return;
        }
        Context context = AppContext.getInstance().getContext();
        if (ValueUtils.isNull(context)) {
            notifyError(listener);
            return;
        }
        String appKey = AppInfoUtils.getAppKey(context);
        if (ValueUtils.isBlank(appKey)) {
            notifyError(listener);
            return;
        }
        if (onConfigListenerMap == null) {
            onConfigListenerMap = new ConcurrentHashMap<>();
        }
        String tag = getTag(listener);
        if (ValueUtils.isBlank(tag)) {
            notifyError(listener);
            return;
        }
        // Stored before the replays below, so the new listener is included in them; the replays
        // also reach every earlier listener again.
        onConfigListenerMap.put(tag, listener);
        judgeEmpty();
        // The two replays are independent: with both flags set, every listener gets
        // onGetConfigSuccess and then onSuccess, and no request is sent.
        if (isGetConfigSuccess.get()) {
            notifyGetConfigSuccess();
        }
        if (isSuccess.get()) {
            notifySuccess();
            return;
        }
        // Reached whenever the final result is not yet known, so each such registration sends its
        // own request, even if the config already arrived.
        CloudConfigService.getInstance().requestConfig(context, new ConfigCallback() {
            @Override
            public void onConfigReady(InstallData installData) {
                // Sets the arrival flag but leaves this callback attached to the service, so the
                // install result can still follow.
                notifyGetConfigSuccess();
            }

            @Override
            public void onInstallResult(InstallData installData) {
                // A null result counts as a failure and takes the same path as onFailed.
                if (ValueUtils.isNull(installData)) {
                    onFailed();
                    return;
                }
                // Detaches this callback from the service before broadcasting the success.
                unregister();
                notifySuccess();
            }

            @Override
            public void onFailed() {
                unregister();
                // Broadcasts onError to every stored listener; isSuccess stays false, so the next
                // registration starts a new request.
                notifyError();
            }

            private void unregister() {
                CloudConfigService.getInstance().removeCallback(this);
            }
        });
    }

    /**
     * 解注册远端配置获取成功监听
     *
     * @param listener 解注册监听
     */
    public void unRegisterCloudConfigListener(OnCloudConfigListener listener) {
        if (ValueUtils.isNull(onConfigListenerMap) || ValueUtils.isNull(listener)) {
            return;
        }
        String tag = getTag(listener);
        if (ValueUtils.isBlank(tag)) {
            return;
        }
        onConfigListenerMap.remove(tag);
    }

    /**
     * 解注册所有远端配置获取成功监听
     */
    public void unRegisterAllCloudConfigListener() {
        if (ValueUtils.isNull(onConfigListenerMap)) {
            return;
        }
        onConfigListenerMap.clear();
    }

    /**
     * 通知远端配置获取成功
     */
    public void notifySuccess() {
        judgeEmpty();
        isSuccess.set(true);
        if (ValueUtils.isNull(onConfigListenerMap)) {
            return;
        }
        // ConcurrentHashMap iteration tolerates entries being added or removed during the loop,
        // for example by a callback that unregisters itself.
        for (Map.Entry<String, OnCloudConfigListener> callbackEntry : onConfigListenerMap.entrySet()) {
            if (ValueUtils.isNull(callbackEntry)) {
                continue;
            }
            notifySuccess(callbackEntry.getValue());
        }
    }

    public void notifyGetConfigSuccess() {
        judgeEmpty();
        isGetConfigSuccess.set(true);
        if (ValueUtils.isNull(onConfigListenerMap)) {
            return;
        }
        for (Map.Entry<String, OnCloudConfigListener> callbackEntry : onConfigListenerMap.entrySet()) {
            if (ValueUtils.isNull(callbackEntry)) {
                continue;
            }
            notifyGetConfigSuccess(callbackEntry.getValue());
        }
    }

    /**
     * 通知远端配置获取错误
     */
    public void notifyError() {
        judgeEmpty();
        if (ValueUtils.isNull(onConfigListenerMap)) {
            return;
        }
        for (Map.Entry<String, OnCloudConfigListener> callbackEntry : onConfigListenerMap.entrySet()) {
            if (ValueUtils.isNull(callbackEntry)) {
                continue;
            }
            notifyError(callbackEntry.getValue());
        }
    }

    private void notifySuccess(OnCloudConfigListener listener) {
        if (ValueUtils.isNull(listener)) {
            return;
        }
        listener.onSuccess();
    }

    private void notifyGetConfigSuccess(OnCloudConfigListener listener) {
        if (ValueUtils.isNull(listener)) {
            return;
        }
        listener.onGetConfigSuccess();
    }

    private void notifyError(OnCloudConfigListener listener) {
        if (ValueUtils.isNull(listener)) {
            return;
        }
        listener.onError();
    }

    /**
     * Clears both flags but keeps the stored listeners, so they are notified again by whatever
     * request the next registration starts.
     */
    public void reset() {
        if (!ValueUtils.isNull(isSuccess)) {
            isSuccess.set(false);
        }
        if (!ValueUtils.isNull(isGetConfigSuccess)) {
            isGetConfigSuccess.set(false);
        }
    }

    /**
     * Example: an instance of a.b.Listener with hash code 12345 gives "a.b.Listener_12345", and
     * null gives "", which callers treat as invalid. Two distinct objects of one class with equal
     * hash codes share a tag, so the later one replaces the earlier.
     */
    private static <T> String getTag(T t) {
        if (ValueUtils.isNull(t)) {
            return "";
        }
        return t.getClass().getName() + "_" + t.hashCode();
    }

    /**
     * 拉取远端配置，以及远端配置生效监听回调
     */
    public interface OnCloudConfigListener {

        /**
         * Can fire more than once per listener, because each arrival or replay goes to all stored
         * listeners; onSuccess behaves the same way.
         */
        void onGetConfigSuccess();

        void onSuccess();

        void onError();
    }
}
