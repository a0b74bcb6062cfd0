/*
 * Thin wrappers: isEmpty treats null and "" as empty through TextUtils, isNull is a plain null
 * test, and isBlank defers to StringUtils.
 */
package com.sh.sdk.shareinstall.business.util;

import android.text.TextUtils;

import com.sh.sdk.shareinstall.util.StringUtils;

public class ValueUtils {

    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isBlank(String value) {
        return StringUtils.isBlank(value);
    }
}
