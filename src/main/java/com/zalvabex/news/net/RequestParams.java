/*
 * Builds the parameter maps for network requests from fixed values plus device and app details
 * read through DeviceInfo, ScreenUtil and LockScreenNewsManager. Each method returns a new HashMap
 * on every call, so callers can add or change entries without touching other requests.
 */
package com.zalvabex.news.net;

import android.content.Context;

import com.zalvabex.news.LockScreenNewsManager;
import com.zalvabex.news.util.DeviceInfo;
import com.zalvabex.news.util.ScreenUtil;
import com.sh.sdk.shareinstall.business.util.StringCodec;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：网络请求的参数封装类
 */
public class RequestParams {

    public static Map<String, String> getCommonParams(Context mContext) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("softtype", "xinwen");
        params.put("softname", "suoping");
        // The ime value comes from LockScreenNewsManager on every call; it is not cached here.
        params.put("ime", LockScreenNewsManager.getInstance().getIme(mContext));
        params.put("apptypeid", "suopingsdk");
        params.put("ver", DeviceInfo.getVersionName(mContext));
        params.put("os", DeviceInfo.getOsVersion());
        params.put("appver", DeviceInfo.getVersionTag(mContext));
        params.put("deviceid", DeviceInfo.getAndroidIdCompat(mContext));
        params.put("isHttps", "1");
        return params;
    }

    /**
     * 获取设备参数
     */
    public static Map<String, String> getDeviceParams(Context mContext) {
        Map<String, String> params = new HashMap<>();
        // A HashMap rejects nothing, so any helper that returns null puts a null value under its
        // key.
        params.put("clientIp", DeviceInfo.getLocalIpAddress());
        params.put("apid", "YOUR_APID");
        params.put("packageName", mContext.getPackageName());
        params.put("appVer", DeviceInfo.getVersionName(mContext));
        // The imei and imei2 keys both get StringCodec.encode of the same getIme value, so they
        // always match.
        params.put("imei", StringCodec.encode(LockScreenNewsManager.getInstance().getIme(mContext)));
        params.put("imei2", StringCodec.encode(LockScreenNewsManager.getInstance().getIme(mContext)));
        params.put("deviceId", DeviceInfo.getAndroidIdCompat(mContext));
        params.put("mac", DeviceInfo.getMacAddress(mContext));
        params.put("os", "android");
        params.put("osVersion", DeviceInfo.getOsRelease());
        params.put("network", DeviceInfo.getNetworkType(mContext));
        params.put("vendor", DeviceInfo.getManufacturer(mContext));
        params.put("model", DeviceInfo.getModel());
        params.put("operater", DeviceInfo.getSimOperator(mContext));//运营商
        // Screen sizes are ints turned into decimal strings, because the map holds only strings.
        params.put("screenWidth", ScreenUtil.getScreenWidth(mContext) + "");
        params.put("screenHeight", ScreenUtil.getScreenHeight(mContext) + "");
        params.put("platform", "1");
        return params;
    }
}
