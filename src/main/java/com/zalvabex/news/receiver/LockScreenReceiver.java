package com.zalvabex.news.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.zalvabex.news.LockScreenNewsManager;
import com.zalvabex.news.bean.LockScreenConfig;
import com.zalvabex.news.util.CommonUtils;

public class LockScreenReceiver extends BroadcastReceiver {

    private LockScreenConfig config;
    private String ime;
    private String appKey;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {// 灭屏
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                int callState = telephonyManager.getCallState();
                // The news screen is shown only while no call is ringing or active, so it never
                // covers the phone UI.
                if(callState == TelephonyManager.CALL_STATE_IDLE)
                    LockScreenNewsManager.getInstance().startLockScreenNewsActivity(context, config, ime, appKey);
            }
        } else {
            // Every action other than screen-off lands here, not just screen-on.
            CommonUtils.killBackgroundApps(context);
        }
    }

    /**
     * Call this before the first screen-off broadcast, or config, ime and appKey are passed on as
     * null.
     */
    public void setLaunchParams(LockScreenConfig config, String ime, String appKey) {
        this.config = config;
        this.ime = ime;
        this.appKey = appKey;
    }
}
