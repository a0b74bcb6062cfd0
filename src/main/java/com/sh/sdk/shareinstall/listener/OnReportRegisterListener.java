/*
 * Two no-argument callbacks, one for success and one for error, with no payload passed to either.
 */
package com.sh.sdk.shareinstall.listener;

public interface OnReportRegisterListener {

    void onSuccess();

    void onError();
}
