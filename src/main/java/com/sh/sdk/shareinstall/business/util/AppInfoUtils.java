/*
 * Gathers the app and device values used as request parameters. App key, app id and app type come
 * from the host manifest's meta-data through one lookup. The rest is delegated to the two
 * DeviceInfo classes, and the platform is fixed.
 */
package com.sh.sdk.shareinstall.business.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.sh.sdk.shareinstall.device.DeviceInfo;

/**
 * 应用和设备信息。app key、app id 和 app type 由宿主应用在 AndroidManifest 的 meta-data 里给出
 */
public class AppInfoUtils {

    public static String getAppKey(Context context) {
        // The host must declare this exact meta-data name, as HostApp does, or the key comes back
        // as "".
        return getMetaData(context, "com.sh.sdk.shareinstall.APP_KEY");
    }

    public static String getAppId(Context context) {
        return getMetaData(context, "com.sh.sdk.shareinstall.APP_ID");
    }

    public static String getAppType(Context context) {
        return getMetaData(context, "com.sh.sdk.shareinstall.APP_TYPE");
    }

    /**
     * "" without a context, without the meta-data or when the lookup fails.
     */
    private static String getMetaData(Context context, String name) {
        // Without a context the method returns "" rather than reaching the package manager.
        if (ValueUtils.isNull(context)) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Bundle.get returns whatever type the manifest produced, and String.valueOf turns a
            // numeric meta-data value such as 1234 into "1234".
            Object value = metaData == null ? null : metaData.get(name);
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getDeviceId(Context context) {
        return DeviceInfo.getImei(context);
    }

    public static String getTrueImei(Context context) {
        return DeviceInfo.getTrueImei(context);
    }

    public static String getAdId(Context context) {
        return com.zalvabex.news.util.DeviceInfo.getAndroidId(context);
    }

    public static String getAppVersion(Context context) {
        return com.zalvabex.news.util.DeviceInfo.getVersionName(context);
    }

    public static String getOsVersion() {
        return com.zalvabex.news.util.DeviceInfo.getOsRelease();
    }

    public static String getDeviceModel() {
        return com.zalvabex.news.util.DeviceInfo.getModel();
    }

    /**
     * The context is unused; the result is always "android".
     */
    public static String getPlatform(Context context) {
        return "android";
    }

    public static String getNetworkType(Context context) {
        return com.zalvabex.news.util.DeviceInfo.getNetworkType(context);
    }
}
