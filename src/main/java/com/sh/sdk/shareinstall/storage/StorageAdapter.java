/*
 * Host-supplied contract for app facts, device facts and key-value persistence. The persistence
 * methods take a store name followed by a key; DeviceInfo, for example, calls loadString with the
 * shareinstall store and its own key names. The getters also receive a default value, and each
 * writer returns a boolean.
 */
package com.sh.sdk.shareinstall.storage;

import android.content.Context;

import java.util.Map;

public interface StorageAdapter {

    int getVersionCode();
    String getAppId();
    String getAppKey();
    String getSdkVersion();


    String getDeviceId(Context context);
    String getMacAddress(Context context);
    String getNetworkType(Context context);
    String getSimSerial(Context context);
    String getPlatform();
    Map<String, String> getAllData();

    boolean contains(Context context, String name);

    boolean putBoolean(Context context, String name, String key, boolean value);
    boolean getBoolean(Context context, String name, String key, boolean def);

    boolean putLong(Context context, String name, String key, long value);
    long getLong(Context context, String name, String key, long def);

    boolean putStringIfAbsent(Context context, String name, String key, String value);
    String getStringOrDefault(Context context, String name, String key, String defValue);

    boolean saveString(Context context, String name, String key, String value);
    String loadString(Context context, String name, String key, String defValue);
}
