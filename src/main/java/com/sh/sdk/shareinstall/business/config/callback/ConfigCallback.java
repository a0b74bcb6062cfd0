/*
 * Listener that CloudConfigService calls on each registered callback when the config answer
 * succeeds or fails.
 */
package com.sh.sdk.shareinstall.business.config.callback;

import com.sh.sdk.shareinstall.model.InstallData;

/**
 * 远端配置请求回调
 */
public interface ConfigCallback {

    /**
     * Called before onInstallResult, with the same InstallData object or null.
     */
    void onConfigReady(InstallData installData);

    /**
     * installData is null when the answer holds no install parameters.
     */
    void onInstallResult(InstallData installData);

    void onFailed();
}
