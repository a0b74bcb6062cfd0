/*
 * Assembles the values that identify this device and install for a server: an AES-encrypted
 * pipe-joined info string, an MD5 signature over sorted parameter values, and a map of common
 * request parameters. Several values are cached in static fields for the life of the process: the
 * batch id, the version string and the channel, which must be set through setChannel before
 * buildParams can fill appqid and appcqid. The channel is also persisted once through
 * PreferenceStore by saveChannel, and failures in the helpers generally produce null or empty
 * strings instead of exceptions.
 */
package com.sh.sdk.shareinstall.business.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Base64;

import com.sh.sdk.shareinstall.ShareInstallConfig;
import com.sh.sdk.shareinstall.business.manager.LocationTracker;
import com.sh.sdk.shareinstall.device.DeviceInfo;
import com.sh.sdk.shareinstall.storage.CacheKeys;
import com.sh.sdk.shareinstall.util.BrandNameMapper;
import com.sh.sdk.shareinstall.util.StringUtils;
import com.zalvabex.news.util.ScreenUtil;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class ParamsBuilder {
    /**
     * Computed once by getBatchId and reused until the process ends.
     */
    private static String batchId = "";
    /**
     * Filled by getAppVerInt the first time a non-empty version is available.
     */
    private static String appVerInt = "";
    /**
     * Set only through setChannel; getChannel turns null into an empty string.
     */
    private static String channel;

    private static final String prefix = "si";

    /**
     * The time marker is "gf" plus the last six digits of the current millisecond clock, so a
     * clock ending in 123456 gives "gf123456". The nine fields are joined with "|" and passed
     * through aesEncrypt, so the result is null if encryption fails.
     */
    public static String buildEncryptedInfo(Context context) {
        //拼装「前缀|包名|设备ID|时间标记|应用ID|前缀|版本|系统版本|机型」
        String pkg = AppInfoUtils.getPackageName(context);
        String gId = AppInfoUtils.getDeviceId(context);
        String td = "gf";
        String time = String.valueOf(System.currentTimeMillis());
        if (!ValueUtils.isEmpty(time) && time.length() >= 6) {
            time = time.substring(time.length() - 6);
            td += time;
        }

        String appId = AppInfoUtils.getAppId(context);
        String ver = AppInfoUtils.getAppVersion(context);
        String osv = AppInfoUtils.getOsVersion(); // os version
        String model = AppInfoUtils.getDeviceModel();
        String infoStr = prefix + "|" + pkg + "|" + gId + "|" + td + "|" + appId + "|" + prefix + "|" + ver + "|" + ("Android " + osv) + "|" + model;
        return aesEncrypt(infoStr, "AES_KEY_16_CHARS");
    }

    /**
     * << 参数值按键排序拼接后取md5 >>
     */
    public static String signParams(Map<String, String> params) {
        // Only values take part; keys set the order and are then dropped, so the result depends on
        // key sorting.
        String allValues = paramsValues(params);
        return md5Hex(allValues);
    }

    /**
     * << aes加密 >>
     */
    public static String aesEncrypt(String msg, String secret) {
        // Null input gives null instead of an exception.
        if (msg == null || secret == null) {
            return null;
        }
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // AES accepts only 16, 24 or 32 key bytes; any other length throws and the method
            // returns null.
            SecretKeySpec k = new SecretKeySpec(secret.getBytes("utf-8"), "AES");
            c.init(Cipher.ENCRYPT_MODE, k);
            byte[] s = c.doFinal(msg.getBytes("utf-8"));
            // NO_WRAP keeps the Base64 output on a single line.
            byte[] v = Base64.encode(s, Base64.NO_WRAP);
            return new String(v);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * << 返回 参数值 合并字符串 >>
     */
    public static String paramsValues(Map<String, String> params) {
        // Null or empty maps give "", which md5Hex then hashes like any other string.
        if (params == null || params.size() <= 0) {
            return "";
        }
        ArrayList<Map.Entry<String, String>> entries = new ArrayList<Map.Entry<String, String>>(params.entrySet());
        // Keys are sorted with String.compareTo, so ordering is by UTF-16 code units and uppercase
        // keys sort before lowercase ones. For example {b=2, a=1} becomes "12".
        Collections.sort(entries, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return o1.getKey().compareTo(o2.getKey());
            }
        });
        String value = "";
        for (Map.Entry<String, String> entry : entries) {
            // A null value is appended as the text "null" by string concatenation.
            value += entry.getValue();
        }
        return value;
    }

    /**
     * << md5编码 >>
     */
    public static String md5Hex(String source) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Hashes the GBK bytes, so non-ASCII input hashes differently from its UTF-8 form; a
            // null source throws here and the catch returns null.
            md.update(source.getBytes("GBK"));
            byte b[] = md.digest();
            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                // Adding 256 makes Java's signed byte unsigned, so %02x always writes two
                // lowercase hex digits and the result is 32 characters long.
                if (i < 0) i += 256;
                buf.append(String.format("%02x", i));
            }
            return buf.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getBatchId(Context context) {
        // The first call fixes the id from the current time, package and device id; later calls
        // return the same string even if those inputs change.
        if (ValueUtils.isEmpty(batchId)) {
            String s = System.currentTimeMillis() + AppInfoUtils.getPackageName(context) + AppInfoUtils.getDeviceId(context);
            batchId = md5Hex(s);
        }
        return batchId;
    }

    /**
     * 保存渠道
     *
     * @param context
     */
    public static void saveChannel(Context context, String json) {
        // An empty response leaves stored state untouched.
        if (ValueUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(json);
            String channelJson = obj.optString("channel");
            // The local variable shadows the static channel field; only the stored preference
            // value is checked here.
            String channel = PreferenceStore.getString(context, "sp_si_channel", "");
            if (!ValueUtils.isEmpty(channelJson)) {
                // Write-once: a channel that is already stored is never replaced by a later
                // response.
                if (ValueUtils.isEmpty(channel)) {
                    PreferenceStore.putString(context, "sp_si_channel", channelJson);
                    String saved = PreferenceStore.getString(context, "sp_si_channel", "");
                    // Mirrors the stored value into a second preferences file, CHANNEL_FILE, under
                    // the same key.
                    PreferenceStore.putStringToFile(context, CacheKeys.CHANNEL_FILE, "sp_si_channel", saved);
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * 获取wifi json
     *
     * @param context
     */
    public static String getWifiInfo(Context context) {
        // Returns "" when the WifiManager is missing or Wi-Fi is not enabled, not an empty JSON
        // object.
        String result = "";
        WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (mWifiManager != null) {
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            if (wifiInfo != null && mWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                String mac = com.zalvabex.news.util.DeviceInfo.getMacAddress(context);
                String ssid = wifiInfo.getSSID();
                String bssId = wifiInfo.getBSSID();
                JSONObject obj = new JSONObject();
                try {
                    obj.put("mac", mac);
                    // The platform reports SSIDs wrapped in quotes, so they are stripped here;
                    // missing values become the literal text "null".
                    obj.put("ssid", ValueUtils.isEmpty(ssid) ? "null" : StringUtils.removeSurrounding(ssid, "\""));
                    obj.put("bssid", ValueUtils.isEmpty(bssId) ? "null" : bssId);
                    result = obj.toString();
                } catch (Exception e) {
                }

            }
        }
        return result;
    }

    public static Map<String, String> getCommonParams(Context context) {
        // Same map as buildParams without URL encoding of appinfo and brand.
        return buildParams(context, false);
    }

    /**
     * 获取给服务器用的参数集合
     *
     * @param context 上下文
     * @param encrypt 是否做encode处理
     */
    public static Map<String, String> buildParams(Context context, boolean encrypt) {
        // A HashMap has no defined order, so signing it must go through paramsValues, which sorts
        // by key.
        Map<String, String> result = new HashMap<String, String>();

        String brand = BrandNameMapper.getInstance().getBrandName();
        String wifi = getWifiInfo(context);

        result.put("appinfo", wifi); //标记wifi信息
        // position is always empty; location data goes under "gps" instead.
        result.put("position", ""); // 标记当前所处位置（GPS）

        result.put("deviceid", AppInfoUtils.getDeviceId(context));//标记设备ID
        result.put("pixel", ScreenUtil.getScreenWidth(context) + "*" + ScreenUtil.getScreenHeight(context));//像素尺寸 如：1920*1080（像素）
        result.put("network", com.zalvabex.news.util.DeviceInfo.getNetworkType(context));
        result.put("obatchid", getBatchId(context));//批次ID 标记应用批次（批次标识符：时间戳+包名+设备ID）
        result.put("isyueyu", "0");//是否越狱
        result.put("brand", brand);//标记设备品牌
        result.put("appver", AppInfoUtils.getAppVersion(context));//标记应用包版本号
        result.put("appverint", getAppVerInt(context));//标记应用内部版本
        result.put("device", AppInfoUtils.getDeviceModel());

        result.put("sdktypeid", "sisdk");//标记SDK类型编号
        String appqid = getChannel();
        if (ValueUtils.isEmpty(appqid)) {
            result.put("appqid", "");
        } else {
            // appqid is the channel with the id suffix appended, while appcqid below carries the
            // bare channel; with no channel set both are empty.
            String suffix = getIdSuffix(context);
            appqid += suffix;
            result.put("appqid", appqid);
        }

        result.put("appcqid", getChannel());
        result.put("apptypeid", AppInfoUtils.getAppType(context));
        String accid = ShareInstallConfig.getInstance().getAccid();
        if (TextUtils.isEmpty(accid)) {
            accid = "";
        }
        result.put("accid", accid);
        String muid = ShareInstallConfig.getInstance().getMuid();
        if (TextUtils.isEmpty(muid)) {
            muid = "";
        }
        result.put("muid", muid);
        String istourist = ShareInstallConfig.getInstance().getTourist();
        if (TextUtils.isEmpty(istourist)) {
            istourist = "";
        }
        result.put("istourist", istourist);

        result.put("gps", LocationTracker.getInstance().getLocationJson());
        // A value stored under "sp_imei" takes priority; the lookup through AppInfoUtils is made
        // only when that value is empty.
        String adId = PreferenceStore.getString(context, "sp_imei", "");
        if (!ValueUtils.isEmpty(adId)) {
            result.put("adId", adId);
        } else {
            String id = AppInfoUtils.getAdId(context);
            result.put("adId", id);
        }
        // "encrypt" only URL-encodes appinfo and brand; every other value stays raw. If encoding
        // throws, the unencoded values already in the map are kept.
        if (encrypt) {
            try {
                String appinfo = URLEncoder.encode(wifi, "utf-8");
                String defBrand = URLEncoder.encode(brand, "utf-8");
                result.put("appinfo", appinfo); //标记wifi信息
                result.put("brand", defBrand);//标记设备品牌
            } catch (Exception e) {
            }

        }
        return result;
    }

    public static String getIdSuffix(Context ctx) {
        // Delegates to DeviceInfo, which returns an id created once and then reused.
        return DeviceInfo.getOrCreateTimestampId(ctx);
    }

    public static String getAppVerInt(Context context) {
        String version = AppInfoUtils.getAppVersion(context);
        if (ValueUtils.isEmpty(appVerInt) && !ValueUtils.isEmpty(version)) {
            // Each dot becomes "0" and a leading "0" is added, so "1.2.3" gives "010203". An empty
            // version returns "" and leaves the cache unset for the next call.
            appVerInt = version.replace(".", "0");
            appVerInt = "0" + appVerInt;
        }
        return appVerInt;
    }


    public static String getChannel() {
        if (ValueUtils.isEmpty(channel)) {
            return "";
        }
        return channel;
    }

    /**
     * Must be called before buildParams for the channel fields to be filled.
     */
    public static void setChannel(String channel) {
        ParamsBuilder.channel = channel;
    }
}
