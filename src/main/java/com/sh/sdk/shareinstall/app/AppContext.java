/*
 * Entry point the host calls once with any Context. init keeps the application context and wires
 * the shared storage, request client and security checker into their manager singletons, so those
 * managers only work after it. getContext returns null until init has run.
 */
package com.sh.sdk.shareinstall.app;

import android.content.Context;

import com.sh.sdk.shareinstall.device.SecurityManager;
import com.sh.sdk.shareinstall.net.RequestManager;
import com.sh.sdk.shareinstall.storage.StorageManager;
import com.sh.sdk.shareinstall.support.cache.LocalCacheManager;
import com.sh.sdk.shareinstall.support.net.NetManager;
import com.sh.sdk.shareinstall.support.protocol.ProtocolVerifier;

/**
 * SDK的入口:宿主应用用它的Context调用init,保存应用上下文并连接存储、网络和安全检测
 */
public class AppContext {

    private static AppContext instance;

    private Context context;

    public static AppContext getInstance() {
        if (null == instance) {
            synchronized (AppContext.class) {
                if (null == instance) {
                    instance = new AppContext();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // Taking getApplicationContext ties the stored context to the process rather than to the
        // activity or service passed in.
        this.context = context.getApplicationContext();
        StorageManager.getInstance().setStorage(
                LocalCacheManager.getInstance().getCacheImpl(LocalCacheManager.STATISTICAL));
        // This is the client CloudConfigService.requestConfig later gets back from
        // RequestManager.getClient.
        RequestManager.getInstance().setClient(
                NetManager.getInstance().getNetImpl(NetManager.STATISTICAL));
        SecurityManager.getInstance().setChecker(new ProtocolVerifier());
    }

    public Context getContext() {
        return context;
    }
}
