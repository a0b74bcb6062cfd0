/*
 * Sends one signed config request per requestConfig call and passes the parsed answer to every
 * callback registered so far. Callbacks stay in the shared list until removeCallback, so any
 * answer also reaches callers of earlier requests. A good answer calls onConfigReady and then
 * onInstallResult on each callback, and a bad one calls onFailed. Both run on the request thread,
 * not the main thread.
 */
package com.sh.sdk.shareinstall.business.manager;

import android.content.Context;

import com.sh.sdk.shareinstall.business.config.callback.ConfigCallback;
import com.sh.sdk.shareinstall.business.util.AppInfoUtils;
import com.sh.sdk.shareinstall.business.util.ParamsBuilder;
import com.sh.sdk.shareinstall.model.InstallData;
import com.sh.sdk.shareinstall.net.HttpCallback;
import com.sh.sdk.shareinstall.net.RequestClient;
import com.sh.sdk.shareinstall.net.RequestManager;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 远端配置请求:向配置服务器发送app key和签名后的公共参数,结果通知所有等待中的回调
 */
public class CloudConfigService {

    private static CloudConfigService instance;

    /**
     * A copy-on-write list lets callbacks be added or removed from other threads while an answer
     * is being delivered, without the loop failing.
     */
    private final List<ConfigCallback> callbacks = new CopyOnWriteArrayList<>();

    public static CloudConfigService getInstance() {
        if (null == instance) {
            synchronized (CloudConfigService.class) {
                if (null == instance) {
                    instance = new CloudConfigService();
                }
            }
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public void requestConfig(Context context, ConfigCallback callback) {
        // A callback is added on every call, so passing the same callback twice makes it hear each
        // answer twice.
        callbacks.add(callback);
        Map<String, String> params = ParamsBuilder.getCommonParams(context);
        params.put("appkey", AppInfoUtils.getAppKey(context));
        // signParams receives the map with appkey already in it. Anything put after this line is
        // not part of what it was given.
        params.put("sign", ParamsBuilder.signParams(params));
        RequestClient<String> client = RequestManager.getInstance().getClient();
        // The system property shareinstall.config.url replaces the built-in address, which is how
        // a local server can stand in.
        client.post(System.getProperty("shareinstall.config.url", "https://config-host.example/shareinstall/config"),
                params, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        onAnswer(result);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // The status code is dropped, so an HTTP error and a request that got no
                        // answer look the same to callbacks.
                        notifyFailed();
                    }
                });
    }

    /**
     * An answer whose code is not 0 or that has no config is a failure. Its "install" object,
     * when present, gives the install parameters and the channel.
     */
    private void onAnswer(String result) {
        JSONObject json = null;
        try {
            json = new JSONObject(result);
        } catch (Exception e) {
            // not JSON: a bad answer
        }
        // Example: {"code":0,"config":{}} passes with installData null. {"code":1,"config":{}}
        // fails, and so does an answer without a code, which reads as -1.
        if (json == null || json.optInt("code", -1) != 0 || !json.has("config")) {
            notifyFailed();
            return;
        }
        JSONObject install = json.optJSONObject("install");
        InstallData installData = install == null ? null
                : new InstallData(install.optString("params"), install.optString("channel"));
        for (ConfigCallback callback : callbacks) {
            callback.onConfigReady(installData);
            callback.onInstallResult(installData);
        }
    }

    private void notifyFailed() {
        for (ConfigCallback callback : callbacks) {
            callback.onFailed();
        }
    }

    public void removeCallback(ConfigCallback callback) {
        callbacks.remove(callback);
    }
}
