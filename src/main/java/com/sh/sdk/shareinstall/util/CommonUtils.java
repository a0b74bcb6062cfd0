/*
 * Static helpers for null and emptiness checks, runtime permission checks and random strings, used
 * across the SDK.
 */
package com.sh.sdk.shareinstall.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;

import java.util.Collection;
import java.util.Random;

/**
 * 常用工具类
 */
public class CommonUtils {


    /**
     * object 是否为空
     */
    public static boolean isNull(Object object) {
        return object == null;
    }

    /**
     * 集合是否为空
     */
    public static boolean isEmptyCollection(Collection collection) {
        return null == collection || collection.isEmpty();
    }

    /**
     * 数组是否为空
     */
    public static boolean isEmptyArray(Object[] array) {
        return null == array || array.length <= 0;
    }

    /**
     * 判断是否为空或null字符串
     */
    public static boolean isBlankOrNull(String str) {
        // True for null, an empty string, whitespace only, or the word null in any letter case
        // with optional surrounding spaces; for example, " NULL " counts as blank.
        return TextUtils.isEmpty(str) || TextUtils.isEmpty(str.trim()) || str.trim().toLowerCase().equals("null");
    }

    /**
     * 判断是否赋予指定的权限
     *
     * @param context    上下文
     * @param permission 权限
     */
    public static boolean hasPermission(Context context, String permission) {
        // A missing context or an empty permission name counts as not granted.
        if (isNull(context) || TextUtils.isEmpty(permission)) {
            return false;
        }
        // The branch follows the app's declared targetSdkVersion, not the device's API level.
        // Either way, the result is true only when the check returns its granted constant.
        if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            // targetSdkVersion >= 23时，使用ContextCompat.checkSelfPermission判断权限
            return (ContextCompat.checkSelfPermission(context, permission)
                    == PackageManager.PERMISSION_GRANTED);
        } else {
            // targetSdkVersion < 23时，使用PermissionChecker.checkSelfPermission判断权限
            return (PermissionChecker.checkSelfPermission(context, permission)
                    == PermissionChecker.PERMISSION_GRANTED);
        }
    }

    /**
     * 生成指定位数长度的随机字符串
     * @param length 长度
     * @return 随机字符串
     */
    public static String randomString(int length) {
        // Each character is drawn independently from these 62 letters and digits, so a length of 4
        // gives strings like aZ3k. A zero or negative length returns an empty string.
        String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int index = random.nextInt(base.length());
            buffer.append(base.charAt(index));
        }
        return buffer.toString();
    }
}
