/*
 * Tests the statistical cache. On first registration it copies old preference keys into
 * STATISTICAL_FILE once, under new names. It stores and reads values through the same preferences
 * that PreferenceStore sees. The base cache gives the app key and the common parameters, while
 * unknown types give false or null.
 */
package com.sh.sdk.shareinstall.support.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sh.sdk.shareinstall.HostCase;
import com.sh.sdk.shareinstall.app.AppContext;
import com.sh.sdk.shareinstall.business.util.PreferenceStore;
import com.sh.sdk.shareinstall.storage.CacheKeys;
import com.sh.sdk.shareinstall.storage.StorageAdapter;
import com.sh.sdk.shareinstall.storage.StorageManager;
import com.sh.sdk.shareinstall.support.cache.api.IBaseCache;

import org.junit.Test;

public class LocalCacheManagerTest extends HostCase {

    /**
     * The file that the statistical cache reads and writes.
     */
    private static final String FILE = CacheKeys.STATISTICAL_FILE;

    @Test
    public void theFirstStatisticalCacheCopiesTheOldKeysOnce() {
        // The old keys are written before init, since init registers the cache and runs the copy.
        PreferenceStore.putString(app, "sp_si_last_version", "1.2.4");
        PreferenceStore.putBoolean(app, "sp_install", true);
        PreferenceStore.putLong(app, "sp_si_new_user_time", 42L);
        PreferenceStore.putString(app, "sp_si_channel", "old");
        PreferenceStore.putStringToFile(app, "activity_report", "sp_report_string", "r");
        AppContext.getInstance().init(app);

        StorageAdapter storage = StorageManager.getInstance().getStorage();
        // Old keys lose their sp_si_ or sp_ prefix in the new file.
        assertEquals("1.2.4", storage.getStringOrDefault(app, FILE, "last_version", ""));
        assertTrue(storage.getBoolean(app, FILE, "install", false));
        assertEquals(42L, storage.getLong(app, FILE, "new_user_time", 0L));
        // The channel keeps its old key name.
        assertEquals("old", storage.getStringOrDefault(app, FILE, "sp_si_channel", ""));
        assertEquals("r", PreferenceStore.getStringFromFile(app, CacheKeys.ACTIVITY_REPORT_FILE, "sp_report_string", ""));
        // No "register" entry is written by the copy.
        assertFalse(PreferenceStore.containsKeyInFile(app, FILE, "register"));

        // Changing the old key and registering again does not copy it a second time; 1.2.4 stays.
        PreferenceStore.putString(app, "sp_si_last_version", "1.2.5");
        LocalCacheManager.getInstance().unRegisterCache(LocalCacheManager.STATISTICAL);
        assertTrue(LocalCacheManager.getInstance().registerCache(LocalCacheManager.STATISTICAL));
        assertEquals("1.2.4", storage.getStringOrDefault(app, FILE, "last_version", ""));

        storage.saveString(app, FILE, "sp_imei", "123456");
        // saveString with key sp_imei is also visible in the default preferences.
        assertEquals("123456", PreferenceStore.getString(app, "sp_imei", ""));
        assertEquals("123456", storage.loadString(app, FILE, "sp_imei", ""));
    }

    @Test
    public void theStatisticalCacheQueriesKeepsExistingValuesAndGivesTheHostsKey() {
        AppContext.getInstance().init(app);
        StorageAdapter storage = StorageManager.getInstance().getStorage();
        storage.saveString(app, FILE, "sp_imei", "123456");
        // contains finds keys in the default preferences.
        assertTrue(storage.contains(app, "sp_imei"));
        assertFalse(storage.contains(app, "sp_never_saved"));
        assertEquals("123456", storage.loadString(app, FILE, "sp_imei", ""));

        // Writes only when the key is missing: true the first time, false after that, and the
        // first value stays.
        assertTrue(storage.putStringIfAbsent(app, FILE, "last_version", "1.2.4"));
        assertFalse(storage.putStringIfAbsent(app, FILE, "last_version", "1.2.5"));
        assertEquals("1.2.4", storage.getStringOrDefault(app, FILE, "last_version", ""));

        assertEquals(APP_KEY, storage.getAppKey());
        // The SDK version matches the 1.2.5 that appears in the parameters.
        assertEquals("1.2.5", storage.getSdkVersion());
    }

    @Test
    public void baseGivesTheCacheDataProviderAndOtherTypesNothing() {
        AppContext.getInstance().init(app);
        LocalCacheManager manager = LocalCacheManager.getInstance();
        IBaseCache base = manager.getCacheImpl(LocalCacheManager.BASE);
        // The same base cache instance is returned each time.
        assertSame(base, manager.getCacheImpl(LocalCacheManager.BASE));
        // The app key comes back without a context.
        assertEquals(APP_KEY, base.getAppKey(null));
        assertEquals("1.2.5", base.getCommonParamsMap().get("appver"));
        // "3" is not a known cache type, so registering it fails.
        assertFalse(manager.registerCache("3"));
        // An unknown type gives null rather than a default cache.
        assertNull(manager.getCacheImpl(" "));
    }
}
