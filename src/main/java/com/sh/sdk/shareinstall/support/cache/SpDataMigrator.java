/*
 * Copies legacy values from the default preference store and from an "activity_report" file into
 * the new STATISTICAL_FILE and ACTIVITY_REPORT_FILE stores, once, guarded by a persisted flag. It
 * also implements StorageAdapter. Its device and app getters draw on AppInfoUtils and
 * ParamsBuilder, with the global context as fallback, and its typed get and put methods forward to
 * PreferenceStore file operations. LocalCacheManager creates it for the STATISTICAL type and calls
 * migrateSpData right after construction.
 */
package com.sh.sdk.shareinstall.support.cache;

import android.content.Context;

import com.sh.sdk.shareinstall.app.AppContext;
import com.sh.sdk.shareinstall.business.util.AppInfoUtils;
import com.sh.sdk.shareinstall.business.util.ParamsBuilder;
import com.sh.sdk.shareinstall.business.util.PreferenceStore;
import com.sh.sdk.shareinstall.business.util.ValueUtils;
import com.sh.sdk.shareinstall.storage.CacheKeys;
import com.sh.sdk.shareinstall.storage.StorageAdapter;

import java.util.Map;

/**
 * @description sp数据迁移
 */
class SpDataMigrator implements StorageAdapter {

    /**
     * 首次调用时将旧的sp数据同步到新的缓存文件
     *
     * @param context
     */
    public void migrateSpData(Context context) {
        // Falls back to the global context; if that is also null, nothing is migrated and the flag
        // stays unset, so a later call can still migrate.
        if (ValueUtils.isNull(context)) {
            context = AppContext.getInstance().getContext();
        }
        if (ValueUtils.isNull(context)) {
            return;
        }
        boolean statisticalSynCached = PreferenceStore.getBoolean(context, "statistical_syn_cached", false);
        // The flag lives in the default store, not in the target file, so clearing the target file
        // alone does not trigger another copy.
        if (statisticalSynCached) {
            return;
        }
        // Written before copying, so a copy that stops partway is not retried, and the remaining
        // keys stay only in the old store.
        PreferenceStore.putBoolean(context, "statistical_syn_cached", true);
        // Each key is copied only if present, so absent old keys create no entries in the new
        // file, and old keys are never removed. New names drop the sp_si_ or sp_ prefix; for
        // example "sp_si_last_version" becomes "last_version".
        if (PreferenceStore.containsKey(context, "sp_si_last_version")) {
            PreferenceStore.putStringToFile(context, CacheKeys.STATISTICAL_FILE, "last_version", PreferenceStore.getString(context, "sp_si_last_version", ""));
        }
        if (PreferenceStore.containsKey(context, "sp_si_need_postback")) {
            PreferenceStore.putBooleanToFile(context, CacheKeys.STATISTICAL_FILE, "need_postback", PreferenceStore.getBoolean(context, "sp_si_need_postback", true));
        }
        if (PreferenceStore.containsKey(context, "sp_install")) {
            PreferenceStore.putBooleanToFile(context, CacheKeys.STATISTICAL_FILE, "install", PreferenceStore.getBoolean(context, "sp_install", false));
        }
        if (PreferenceStore.containsKey(context, "sp_register")) {
            PreferenceStore.putBooleanToFile(context, CacheKeys.STATISTICAL_FILE, "register", PreferenceStore.getBoolean(context, "sp_register", false));
        }
        if (PreferenceStore.containsKey(context, "sp_last_collect_recent_use_time")) {
            PreferenceStore.putLongToFile(context, CacheKeys.STATISTICAL_FILE, "last_collect_recent_use_time", PreferenceStore.getLong(context, "sp_last_collect_recent_use_time", 0L));
        }
        if (PreferenceStore.containsKey(context, "sp_last_collect_time")) {
            PreferenceStore.putLongToFile(context, CacheKeys.STATISTICAL_FILE, "last_collect_time", PreferenceStore.getLong(context, "sp_last_collect_time", 0L));
        }
        if (PreferenceStore.containsKey(context, "sp_si_new_user_time")) {
            PreferenceStore.putLongToFile(context, CacheKeys.STATISTICAL_FILE, "new_user_time", PreferenceStore.getLong(context, "sp_si_new_user_time", 0L));
        }
        if (PreferenceStore.containsKey(context, "sp_si_last_report_time")) {
            PreferenceStore.putLongToFile(context, CacheKeys.STATISTICAL_FILE, "last_report_time", PreferenceStore.getLong(context, "sp_si_last_report_time", 0L));
        }
        if (PreferenceStore.containsKey(context, "sp_imei")) {
            PreferenceStore.putStringToFile(context, CacheKeys.STATISTICAL_FILE, "imei", PreferenceStore.getString(context, "sp_imei", ""));
        }
        // Unlike the other keys, the channel keeps its old name in the new file.
        if (PreferenceStore.containsKey(context, "sp_si_channel")) {
            PreferenceStore.putStringToFile(context, CacheKeys.STATISTICAL_FILE, "sp_si_channel", PreferenceStore.getString(context, "sp_si_channel", ""));
        }
        // Reads from the separate "activity_report" file rather than the default store, and keeps
        // the key name unchanged.
        if (PreferenceStore.containsKeyInFile(context, "activity_report", "sp_report_string")) {
            PreferenceStore.putStringToFile(
                    context,
                    CacheKeys.ACTIVITY_REPORT_FILE,
                    "sp_report_string",
                    PreferenceStore.getStringFromFile(context, "activity_report", "sp_report_string", ""));
        }
    }

    @Override
    public Map<String, String> getAllData() {
        // Returns the same common parameters as CacheDataProvider.getCommonParamsMap, always built
        // from the global context.
        return ParamsBuilder.getCommonParams(AppContext.getInstance().getContext());
    }

    @Override
    public String getDeviceId(Context context) {
        // This getter and the other getters that take a context replace a null argument with the
        // global context before delegating.
        if (ValueUtils.isNull(context)) {
            context = AppContext.getInstance().getContext();
        }
        return AppInfoUtils.getTrueImei(context);
    }

    @Override
    public String getAppKey() {
        return AppInfoUtils.getAppKey(AppContext.getInstance().getContext());
    }

    /**
     * Returns a fixed value that is not read from the package or the device; getSdkVersion below
     * does the same.
     */
    @Override
    public int getVersionCode() {
        return 125;
    }

    @Override
    public String getSdkVersion() {
        return "1.2.5";
    }

    @Override
    public String getPlatform() {
        return AppInfoUtils.getPlatform(AppContext.getInstance().getContext());
    }

    @Override
    public String getAppId() {
        // Returns the ParamsBuilder channel value.
        return ParamsBuilder.getChannel();
    }

    @Override
    public String getMacAddress(Context context) {
        if (ValueUtils.isNull(context)) {
            context = AppContext.getInstance().getContext();
        }
        // Delegates to ParamsBuilder.getIdSuffix with the resolved context.
        return ParamsBuilder.getIdSuffix(context);
    }

    @Override
    public String getSimSerial(Context context) {
        if (ValueUtils.isNull(context)) {
            context = AppContext.getInstance().getContext();
        }
        // Delegates to ParamsBuilder.getAppVerInt with the resolved context.
        return ParamsBuilder.getAppVerInt(context);
    }

    @Override
    public String getNetworkType(Context context) {
        if (ValueUtils.isNull(context)) {
            context = AppContext.getInstance().getContext();
        }
        return AppInfoUtils.getNetworkType(context);
    }

    /**
     * @param context
     * @param filename
     * @param key
     * @param value
     * @return true:成功 false失败
     */
    @Override
    public boolean putBoolean(Context context, String filename, String key, boolean value) {
        return PreferenceStore.putBooleanToFile(context, filename, key, value);
    }

    @Override
    public boolean getBoolean(Context context, String filename, String key, boolean defaultValue) {
        return PreferenceStore.getBooleanFromFile(context, filename, key, defaultValue);
    }

    @Override
    public boolean putStringIfAbsent(Context context, String filename, String key, String value) {
        // Never overwrites: an existing key makes this return false, and otherwise the result is
        // that of the write.
        if (PreferenceStore.containsKeyInFile(context, filename, key)) {
            return false;
        }
        return PreferenceStore.putStringToFile(context, filename, key, value);
    }

    @Override
    public String getStringOrDefault(Context context, String filename, String key, String defaultValue) {
        return PreferenceStore.getStringFromFile(context, filename, key, defaultValue);
    }

    @Override
    public boolean putLong(Context context, String filename, String key, long value) {
        return PreferenceStore.putLongToFile(context, filename, key, value);
    }

    @Override
    public long getLong(Context context, String filename, String key, long defaultValue) {
        return PreferenceStore.getLongFromFile(context, filename, key, defaultValue);
    }

    @Override
    public boolean contains(Context context, String key) {
        // Checks the default store rather than a named file, matching saveString and loadString
        // below.
        return PreferenceStore.containsKey(context, key);
    }

    // 忽略cacheName，写入默认sp
    @Override
    public boolean saveString(Context context, String cacheName, String key, String value) {
        return PreferenceStore.putString(context, key, value);
    }

    // 忽略cacheName，从默认sp读取
    @Override
    public String loadString(Context context, String cacheName, String key, String defaultValue) {
        return PreferenceStore.getString(context, key, defaultValue);
    }
}
