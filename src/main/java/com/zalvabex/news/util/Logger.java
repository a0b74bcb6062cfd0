/*
 * Sends log text to Logcat only while the static enabled flag is true; as initialized it is false,
 * so every call returns early. Empty tags or messages are also dropped, and log uses the fixed tag
 * lock_screen at warning level.
 */
package com.zalvabex.news.util;

import android.text.TextUtils;
import android.util.Log;

public class Logger {
    private static boolean enabled = false;

    public static void log(String msg) {
        logWarning("lock_screen", msg);
    }

    public static void logWarning(String tag, String msg) {
        if (!enabled || TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
            return;
        }
        Log.w(tag, msg);
    }

    public static void logError(String tag, String msg) {
        if (!enabled || TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
            return;
        }
        Log.e(tag, msg);
    }
}
