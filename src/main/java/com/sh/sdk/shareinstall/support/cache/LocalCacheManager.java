/*
 * Lazily builds and caches one storage object per type key. STATISTICAL yields an SpDataMigrator,
 * whose creation also runs the one-time preference migration, and BASE yields a CacheDataProvider.
 * isIllegal rejects any other key and any blank key. Unregistering drops the cached object, so the
 * next lookup builds a fresh one.
 */
package com.sh.sdk.shareinstall.support.cache;

import com.zalvabex.news.util.CommonUtils;
import com.sh.sdk.shareinstall.app.AppContext;
import com.sh.sdk.shareinstall.util.StringUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * @description 本地化缓存管理类
 */
public class LocalCacheManager {

    /**
     * 对应shareinstallCore模块
     */
    public static final String STATISTICAL = "1";

    /**
     * 基础类型
     */
    public static final String BASE = "2";

    private static volatile LocalCacheManager mInstance;

    private ConcurrentHashMap<String, Object> localCacheMap = new ConcurrentHashMap<>();

    private LocalCacheManager() {

    }

    public static LocalCacheManager getInstance() {
        if (null == mInstance) {
            synchronized (LocalCacheManager.class) {
                if (null == mInstance) {
                    mInstance = new LocalCacheManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 注册缓存
     *
     * @param cacheImplType
     * @return true：注册成功 false：注册失败
     */
    public boolean registerCache(String cacheImplType) {
        if (isIllegal(cacheImplType)) {
            return false;
        }
        // Registration only forces creation through getCacheImpl and records nothing else; for "1"
        // and "2" the switch always produces an object, so the result is true for exactly those
        // keys.
        return !CommonUtils.isNull(getCacheImpl(cacheImplType));
    }

    /**
     * 解注册缓存
     *
     * @param cacheImplType
     */
    public void unRegisterCache(String cacheImplType) {
        remove(cacheImplType);
    }

    private void remove(String cacheImplType) {
        if (isIllegal(cacheImplType)) {
            return;
        }
        if (CommonUtils.isEmptyMap(localCacheMap)) {
            return;
        }
        localCacheMap.remove(cacheImplType);
    }

    /**
     * The unchecked cast means the caller's T must match the stored type; a wrong T fails with
     * ClassCastException at the caller's assignment, not inside this method.
     */
    public <T> T getCacheImpl(String cacheImplType) {
        if (isIllegal(cacheImplType)) {
            return null;
        }
        if (localCacheMap == null) {
            localCacheMap = new ConcurrentHashMap<>();
        }
        Object impl = localCacheMap.get(cacheImplType);
        if (!CommonUtils.isNull(impl)) {
            return (T) impl;
        }
        switch (cacheImplType) {
            case STATISTICAL:
                SpDataMigrator migrator = new SpDataMigrator();
                if (!CommonUtils.isNull(migrator)) {
                    // Runs for each new migrator, including one built after unRegisterCache, but
                    // the persisted flag checked inside migrateSpData keeps the copy itself from
                    // repeating.
                    migrator.migrateSpData(AppContext.getInstance().getContext());
                }
                impl = migrator;
                break;
            case BASE:
                impl = new CacheDataProvider();
                break;
        }
        if (!CommonUtils.isNull(impl)) {
            localCacheMap.put(cacheImplType, impl);
        }
        return (T) impl;
    }

    private boolean isIllegal(String cacheImplType) {
        if (CommonUtils.isBlank(cacheImplType)) {
            return true;
        }
        // Example: "1" and "2" pass, while "3" or a blank string are illegal.
        return (!StringUtils.contentEquals(cacheImplType, STATISTICAL))
                && (!StringUtils.contentEquals(cacheImplType, BASE));
    }
}
