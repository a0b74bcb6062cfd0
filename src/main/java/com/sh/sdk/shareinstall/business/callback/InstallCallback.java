/*
 * Callback contract through which a caller receives either parsed install data or a bare error
 * signal.
 */
package com.sh.sdk.shareinstall.business.callback;

import com.sh.sdk.shareinstall.model.InstallData;

public interface InstallCallback {

    public void onInstallData(InstallData data);

    public void onError();
}
