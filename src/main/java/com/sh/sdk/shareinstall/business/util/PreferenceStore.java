/*
 * Wraps SharedPreferences with static, class-synchronized getters and setters. The short methods
 * use the default file "shareinstall", while the ...ToFile and ...FromFile variants accept any
 * file name. Handles are cached per file name in prefsCache; a null context falls back to
 * AppContext, and an empty file name or key makes getters return their defaults and writers return
 * false. Writes use commit, so they block and report success.
 */
package com.sh.sdk.shareinstall.business.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sh.sdk.shareinstall.app.AppContext;

import java.util.concurrent.ConcurrentHashMap;

public class PreferenceStore {
    /**
     * Maps a preferences file name to its handle so getSharedPreferences is called once per name.
     */
    private static ConcurrentHashMap<String, SharedPreferences> prefsCache = new ConcurrentHashMap<String, SharedPreferences>();

    /**
     * Returns null for an empty name or when neither the given context nor AppContext is
     * available.
     */
    private static SharedPreferences getPrefs(Context context, String prefsName) {
        if (ValueUtils.isEmpty(prefsName))
            return null;
        
        if (ValueUtils.isNull(context))
            context = AppContext.getInstance().getContext();
        
        if (ValueUtils.isNull(context))
            return null;
        
        // Recreates the map if it is ever null, since the field is not final.
        if (prefsCache == null)
            prefsCache = new ConcurrentHashMap<String, SharedPreferences>();
        
        SharedPreferences prefs = prefsCache.get(prefsName);
        // A cached handle is reused even when another context is passed, because it is looked up
        // only by file name.
        if (ValueUtils.isNull(prefs))
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        
        if (! ValueUtils.isNull(prefs))
            prefsCache.put(prefsName, prefs);
        
        return prefs;
    }
    
    /**
     * Rejects empty keys here, so every per-key accessor fails the same way.
     */
    private static SharedPreferences getPrefsForKey(Context context, String prefsName, String key) {
        if (ValueUtils.isEmpty(prefsName) || ValueUtils.isEmpty(key))
            return null;
        
        return getPrefs(context, prefsName);
    }
    
    /**
     * Default-file shorthands; they share the class lock with the file variants, so all access
     * through this class is serialized.
     */
    public static synchronized boolean putBoolean(Context context, String key, boolean value) {
        return putBooleanToFile(context, "shareinstall", key, value);
    }
    
    public static synchronized boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getBooleanFromFile(context, "shareinstall", key, defaultValue);
    }
    
    public static synchronized boolean putString(Context context, String key, String value) {
        return putStringToFile(context, "shareinstall", key, value);
    }
    
    public static synchronized String getString(Context context, String key, String defaultValue) {
        return getStringFromFile(context, "shareinstall", key, defaultValue);
    }
    
    public static synchronized boolean putLong(Context context, String key, long value) {
        return putLongToFile(context, "shareinstall", key, value);
    }
    
    public static synchronized long getLong(Context context, String key, long defaultValue) {
        return getLongFromFile(context, "shareinstall", key, defaultValue);
    }
    
	public static synchronized boolean containsKey(Context context, String key) {
		return containsKeyInFile(context, "shareinstall", key);
	}
	
	public static synchronized boolean putBooleanToFile(Context context, String prefsName, String key, boolean value) {
		SharedPreferences prefs = getPrefsForKey(context, prefsName, key);
        if (ValueUtils.isNull(prefs))
            return false;
        
		// commit writes synchronously and returns whether the write succeeded, which callers
		// receive as the return value.
		return prefs.edit().putBoolean(key, value).commit();
	}
	
	public static synchronized boolean getBooleanFromFile(Context context, String prefsName, String key, boolean defaultValue) {
		SharedPreferences prefs = getPrefsForKey(context, prefsName, key);
        if (ValueUtils.isNull(prefs))
            return false;
        
		return prefs.getBoolean(key, defaultValue);
	}
	
	public static synchronized boolean putStringToFile(Context context, String prefsName, String key, String value) {
		SharedPreferences prefs = getPrefsForKey(context, prefsName, key);
        if (ValueUtils.isNull(prefs))
            return false;
        
		return prefs.edit().putString(key, value).commit();
	}
	
	public static synchronized String getStringFromFile(Context context, String prefsName, String key, String defaultValue) {
		SharedPreferences prefs = getPrefsForKey(context, prefsName, key);
        if (ValueUtils.isNull(prefs))
            return defaultValue;
        
		return prefs.getString(key, defaultValue);
	}
	
	public static synchronized boolean putLongToFile(Context context, String prefsName, String key, long value) {
		SharedPreferences prefs = getPrefsForKey(context, prefsName, key);
        if (ValueUtils.isNull(prefs))
            return false;
        
		return prefs.edit().putLong(key, value).commit();
	}
	
	public static synchronized long getLongFromFile(Context context, String prefsName, String key, long defaultValue) {
		SharedPreferences prefs = getPrefsForKey(context, prefsName, key);
        if (ValueUtils.isNull(prefs))
            return defaultValue;
        
		return prefs.getLong(key, defaultValue);
	}
    
    public static synchronized boolean containsKeyInFile(Context context, String prefsName, String key) {
    	SharedPreferences prefs = getPrefsForKey(context, prefsName, key);
    	if (ValueUtils.isNull(prefs))
    		return false;
    	
    	return prefs.contains(key);
    }
    
    /**
     * Deletes every key in the named file; it uses getPrefs directly because no key is involved.
     */
    public static synchronized boolean clearFile(Context context, String prefsName) {
        SharedPreferences prefs = getPrefs(context, prefsName);
        if (ValueUtils.isNull(prefs))
            return false;
        
        return prefs.edit().clear().commit();
    }
}
