/*
 * Collects device and environment values: Android ID, IMEI with a saved UUID fallback, app
 * version, OS and model strings, MAC and IPv4 address, network generation and SIM operator.
 * getDeviceId reads the IMEI only when READ_PHONE_STATE is held and checks it with isValidImei.
 * Otherwise it falls back to getUuid, which loads an ID from the device_uuid preferences or builds
 * one from the Android ID and build fields and saves it. getMacAddress uses getLocalIpAddress to
 * pick the interface and formatMacAddress to render it. Failures usually return an empty string,
 * but getVersionTag, getVersionName and getLocalIpAddress can return null.
 */
package com.zalvabex.news.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;


import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class DeviceInfo {

    /**
     * Returns the Settings.Secure ANDROID_ID, or an empty string for a null context.
     */
    public static String getAndroidId(Context context) {
        if (context == null) {
            return "";
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAndroidIdCompat(Context context) {
        return getAndroidId(context);
    }

    /**
     * Falls back to the saved UUID without READ_PHONE_STATE, or when the telephony value fails
     * isValidImei; the lint suppression rests on the hasPermission check just before the call.
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceId(Context context) {
        if (CommonUtils.isNull(context)) {
            return "";
        }
        String imei = "";
        if (CommonUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = CommonUtils.isNull(telephonyManager) ? "" : telephonyManager.getDeviceId();
        }
        return isValidImei(imei) ? imei : getUuid(context);
    }

    /**
     * Generates and saves an ID only when none is stored, so later calls return the same value
     * across restarts until app data is cleared. Context must not be null.
     */
    public static String getUuid(Context context) {
        String id = loadUuid(context);
        if (TextUtils.isEmpty(id)) {
            id = generateUuid(context);
            saveUuid(context, id);
        }
        return id;
    }

    /**
     * The UUID's high 64 bits are the Android ID's hashCode and its low bits the build string's
     * hashCode. Both are int values sign-extended to long, so each half carries only 32 bits of
     * variety. The same Android ID and build give the same UUID unless the random branch runs.
     */
    private static String generateUuid(Context context) {
        String androidId = getAndroidId(context);
        // Known broken android_id shared by many devices; replace with random hex
        if ("9774d56d682e549c".equals(androidId)) {
            Random random = new Random();
            androidId = Integer.toHexString(random.nextInt())
                    + Integer.toHexString(random.nextInt())
                    + Integer.toHexString(random.nextInt());
        }
        UUID u = new UUID(androidId.hashCode(), getBuildInfo().hashCode());
        return u.toString();
    }

    /**
     * Joins brand, product, device, build ID and incremental version with slashes, so a system
     * update changing any of these changes a newly generated UUID's low half.
     */
    private static String getBuildInfo() {
        StringBuffer b = new StringBuffer();
        b.append(Build.BRAND).append("/");
        b.append(Build.PRODUCT).append("/");
        b.append(Build.DEVICE).append("/");
        b.append(Build.ID).append("/");
        b.append(Build.VERSION.INCREMENTAL);
        return b.toString();
    }

    /**
     * apply writes to disk in the background but updates the in-memory preferences at once, so a
     * following loadUuid sees the new value.
     */
    private static void saveUuid(Context context, String id) {
        context.getSharedPreferences("device_uuid", Context.MODE_PRIVATE)
                .edit().putString("uuid", id).apply();
    }

    @Nullable
    private static String loadUuid(Context context) {
        return context.getSharedPreferences("device_uuid", Context.MODE_PRIVATE)
                .getString("uuid", null);
    }

    /**
     * Rejects null, empty, strings shorter than 3, and strings of one repeated character. For
     * "0000000" all six adjacent pairs match, count equals length minus 1 and the result is false;
     * "0000001" has one mismatch and passes. Digits and checksum are not checked.
     */
    public static boolean isValidImei(String imei) {
        if (TextUtils.isEmpty(imei) || imei.length() < 3) {
            return false;
        }
        int count = 0;
        for (int i = 0; i < imei.length() - 1; i++) {
            if (imei.charAt(i) == imei.charAt(i + 1)) {
                count++;
            }
        }
        return count != imei.length() - 1;
    }

    /**
     * Replaces every dot with 0 and prefixes 0, so "1.2.3" becomes "010203". A null context gives
     * "", and an empty or failed version name gives null.
     */
    public static String getVersionTag(Context context) {
        if (CommonUtils.isNull(context)) {
            return "";
        }
        String versionName = DeviceInfo.getVersionName(context);
        if (TextUtils.isEmpty(versionName)) {
            return null;
        }
        versionName = versionName.replace(".", "0");
        return "0" + versionName;
    }

    /**
     * Reads versionName from this app's own PackageInfo. Returns "" when context, package manager
     * or info is null, and null when the lookup throws.
     */
    public static String getVersionName(Context context) {
        if (CommonUtils.isNull(context)) {
            return "";
        }
        PackageManager manager = context.getPackageManager();
        if (CommonUtils.isNull(manager)) {
            return "";
        }
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return CommonUtils.isNull(info) ? "" : info.versionName;
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
        return null;
    }


    public static String getOsVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getOsRelease() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Finds the interface holding the address from getLocalIpAddress and formats its hardware
     * address. Returns "" when there is no such address or interface, or on any exception.
     */
    public static String getMacAddress(Context context) {
        String macAddress = "";
        try {
            String ip = getLocalIpAddress();
            if (TextUtils.isEmpty(ip)) {
                return "";
            }
            // getByName on a literal IP string parses it directly, with no DNS lookup.
            InetAddress address = InetAddress.getByName(ip);
            if (CommonUtils.isNull(address)) {
                return "";
            }
            NetworkInterface networkInterface = NetworkInterface.getByInetAddress(address);
            if (CommonUtils.isNull(networkInterface)) {
                return "";
            }
            // getHardwareAddress may return null, which formatMacAddress turns into an empty
            // string.
            byte[] bytes = networkInterface.getHardwareAddress();
            macAddress = formatMacAddress(bytes);
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
        return macAddress;
    }

    public static String getManufacturer(Context context) {
        return Build.MANUFACTURER;
    }

    /**
     * Renders each byte as two lowercase hex digits joined by colons, so {0x0A, 0x1B, 0xFF}
     * becomes "0a:1b:ff". The & 0xFF stops negative bytes from printing as eight-digit ffffffxx
     * values, and one-digit results get a leading 0. An empty array gives "".
     */
    public static String formatMacAddress(byte[] mac) {
        if (CommonUtils.isNull(mac)) {
            return "";
        }
        String macAddress = "";
        StringBuffer buf = new StringBuffer();
        for (byte b : mac) {
            macAddress = Integer.toHexString(b & 0xFF);
            if (macAddress.length() == 1) {
                buf = buf.append(":").append("0").append(macAddress);
            } else {
                buf = buf.append(":").append(macAddress);
            }
        }
        macAddress = buf.toString();
        // Every byte adds a colon before itself, so only the first, leading one is dropped.
        if (macAddress.startsWith(":")) {
            macAddress = macAddress.substring(1);
        }
        return macAddress;
    }


    /**
     * Walks the interfaces in enumeration order and returns the first non-loopback IPv4 address as
     * text, skipping IPv6. Returns "" when the system reports no interfaces, and null when none
     * qualifies or a SocketException occurs.
     */
    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> nifs = NetworkInterface.getNetworkInterfaces();
            if (CommonUtils.isNull(nifs)) {
                return "";
            }
            List<NetworkInterface> nList = Collections.list(nifs);
            if (CommonUtils.isEmptyCollection(nList)) {
                return "";
            }
            for (NetworkInterface netIf : nList) {
                if (CommonUtils.isNull(netIf)) {
                    continue;
                }
                Enumeration<InetAddress> inetAddresses = netIf.getInetAddresses();
                if (CommonUtils.isNull(inetAddresses)) {
                    continue;
                }
                List<InetAddress> inetList = Collections.list(inetAddresses);
                if (CommonUtils.isEmptyCollection(inetList)) {
                    continue;
                }
                for (InetAddress address : inetList) {
                    if (CommonUtils.isNull(address)) {
                        continue;
                    }
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            Logger.log(e.getMessage());
        }
        return null;
    }

    /**
     * Maps the active connection to a code. "0" means no context, no manager or no connected
     * network. "1" means Wi-Fi, and mobile subtypes give "2", "3" or "4" for 2G, 3G and LTE. A
     * connected network that is neither Wi-Fi nor mobile also gives "0".
     */
    public static String getNetworkType(Context context) {
        if (CommonUtils.isNull(context)) {
            return "0";
        }
        String ms = "0";
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == connectivityManager) {
            return ms;
        }
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (null == info || !info.isConnected()) {
            return ms;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "1";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            String extraInfo = info.getSubtypeName();
            int type = info.getSubtype();
            switch (type) {
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    ms = "3";
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    ms = "2";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    ms = "4";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    ms = "3";
                    break;
                default:
                    // Unlisted mobile subtypes fall back to the subtype name: three 3G names map
                    // to "3", and any other name is returned raw, so callers can get values other
                    // than the digit codes.
                    if (extraInfo.equalsIgnoreCase("TD-SCDMA") || extraInfo.equalsIgnoreCase("WCDMA") || extraInfo.equalsIgnoreCase("CDMA2000")) {
                        ms = "3";
                    } else {
                        ms = extraInfo;
                    }
                    break;
            }
            return ms;
        }
        return ms;
    }

    /**
     * Returns TelephonyManager.getSimOperator as-is, the MCC+MNC string; a null context, missing
     * service or any exception gives "".
     */
    public static String getSimOperator(Context context) {
        if (CommonUtils.isNull(context)) {
            return "";
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return "";
            }
            return telephonyManager.getSimOperator();
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
        return "";
    }

}
