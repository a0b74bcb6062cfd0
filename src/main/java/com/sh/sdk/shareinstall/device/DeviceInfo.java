/*
 * Device identifier helpers that cache their values in the injected key-value storage under the
 * shareinstall store. Each getter first reads its own key and only queries the system or generates
 * a value when that key is empty, so later calls return the stored value. When StorageManager has
 * no adapter, reads return the default and writes are dropped, so generated values change on every
 * call.
 */
package com.sh.sdk.shareinstall.device;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sh.sdk.shareinstall.storage.StorageAdapter;
import com.sh.sdk.shareinstall.storage.StorageManager;
import com.sh.sdk.shareinstall.util.CommonUtils;

public abstract class DeviceInfo implements SecurityChecker {

    /**
     * 读写手机信息权限(imei等)是否授予
     */
    public static boolean isPhonePermissionGranted(Context context) {
        // 未设置上下文对象时返回true
        if (CommonUtils.isNull(context)) {
            return true;
        }
        return CommonUtils.hasPermission(context.getApplicationContext(), android.Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * 获取时间戳ID
     *
     * @param context 上下文
     * @return String 时间戳ID
     */
    public static String getOrCreateTimestampId(Context context) {
        String timestampId = readStorage(context, "sp_si_appqid_timestamp", "");
        String current = String.valueOf(System.currentTimeMillis());
        // Keeps the last six digits of the current epoch milliseconds; for example, a value ending
        // in 987654 gives 987654. Once stored, the same id is returned on later calls.
        if (CommonUtils.isBlankOrNull(timestampId) && !CommonUtils.isBlankOrNull(current) && current.length() >= 6) {
            timestampId = current.substring(current.length() - 6);
            writeStorage(context, "sp_si_appqid_timestamp", timestampId);
        }
        return timestampId;
    }


    /**
     * 获取 IMEI 信息，TelephonyManager.getDeviceId() 如果获取不到信息就生成一个
     *
     * @param context 上下文
     * @return 设备imei
     */
    public static String getImei(Context context) {
        if (CommonUtils.isNull(context) || !isPhonePermissionGranted(context)) {
            return "";
        }

        // A stored sp_imei only ever holds a generated fallback. A valid hardware id is returned
        // without being cached, so it is queried again on the next call.
        String imei = readStorage(context, "sp_imei", null);
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }

        try {
            TelephonyManager telephonyManager  = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = CommonUtils.isNull(telephonyManager) ? "" : telephonyManager.getDeviceId();
        } catch (Exception e) {
            //NO-OP
        }

        // An empty, short or single-repeated-character id is replaced by the epoch milliseconds
        // followed by a number from 100 to 999, because Math.random() * 900 + 100 lies in [100,
        // 1000) before the int cast.
        if (!isValidImei(imei)) {
            StringBuffer sb = new StringBuffer();
            sb.append(System.currentTimeMillis()).append((int) (Math.random() * 900.0d + 100.0d));
            imei = sb.toString();
            //只有第一次的imei持久化存储，每次读取先从本地获取
            writeStorage(context, "sp_imei", imei);
        }
        return imei;
    }

    /**
     * 检查假的imei
     *
     * @param imei 设备信息
     * @return 设备信息真假
     */
    public static boolean isValidImei(String imei) {
        if (TextUtils.isEmpty(imei) || imei.length() < 3) {
            return false;
        }
        // Counts the adjacent equal pairs among the sLen pairs. The id is invalid only when every
        // pair matches, which means all characters are identical. Example: 0000000 has 6 equal
        // pairs out of 6 and fails, while 1123 has 1 out of 3 and passes.
        int sLen = imei.length() - 1;
        int samecount = 0;
        for (int i = 0; i < sLen; i++) {
            if (imei.charAt(i) == imei.charAt(i + 1))
                samecount++;
        }
        return samecount != sLen;
    }

    /**
     * 返回真正的imei，直接调用getDeviceId
     *
     * @param context 上下文
     * @return 设备imei
     */
    public static String getTrueImei(Context context) {
        if (CommonUtils.isNull(context) || !isPhonePermissionGranted(context)) {
            return "";
        }
        // Uses its own key, separate from sp_imei. Only ids that pass isValidImei are cached, so
        // an invalid device id is still returned but is fetched again on the next call.
        String imei = readStorage(context, "sp_si_true_imei", "");
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        try {
            TelephonyManager telephonyManager  = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = CommonUtils.isNull(telephonyManager) ? "" : telephonyManager.getDeviceId();
        } catch (Throwable e) {
            //NO-OP
        } finally {
            if (isValidImei(imei)) {
                writeStorage(context, "sp_si_true_imei", imei);
            }
        }
        // A null from getDeviceId, or a caught error, becomes an empty string.
        return TextUtils.isEmpty(imei) ? "" : imei;
    }

    /**
     * 返回手机自己生成的loacalimei
     *
     * @param context 上下文
     * @return 本地生成的imei
     */
    public static String getLocalImei(Context context) {
        // Needs no phone permission. The id is generated once in the same
        // milliseconds-plus-three-digit form as the getImei fallback and then reused from storage.
        String imei = readStorage(context, "sp_si_local_imei", "");
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        StringBuffer sb = new StringBuffer();
        sb.append(System.currentTimeMillis()).append((int) (Math.random() * 900.0d + 100.0d));
        imei = sb.toString();
        writeStorage(context, "sp_si_local_imei", imei);
        return imei;
    }

    private static String readStorage(Context context, String name, String def) {
        StorageAdapter storage = StorageManager.getInstance().getStorage();
        if (CommonUtils.isNull(storage)) {
            return def;
        }
        return storage.loadString(context, "shareinstall", name, def);
    }

    private static void writeStorage(Context context, String name, String val) {
        StorageAdapter storage = StorageManager.getInstance().getStorage();
        if (CommonUtils.isNull(storage)) {
            return;
        }
        storage.saveString(context, "shareinstall", name, val);
    }

}
