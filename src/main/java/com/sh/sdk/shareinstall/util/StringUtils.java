/*
 * Static string helpers for blank checks, comparing content, removing whitespace, and stripping
 * region terms or surrounding delimiters. Each method works on its own without shared state.
 */
package com.sh.sdk.shareinstall.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * Checks if a String is whitespace, empty ("") or null.
     *
     * <pre>
     * StringUtils.isBlank(null)      = true
     * StringUtils.isBlank("")        = true
     * StringUtils.isBlank(" ")       = true
     * StringUtils.isBlank("bob")     = false
     * StringUtils.isBlank("  bob  ") = false
     * </pre>
     *
     * @param str the String to check, may be null
     * @return <code>true</code> if the String is null, empty or whitespace
     */
    public static boolean isBlank(final String str) {
        if (str == null) {
            return true;
        }
        // trim removes leading and trailing characters up to U+0020, so a string made only of
        // control characters also counts as blank.
        final int strLen = str.trim().length();
        return strLen == 0;
    }

    /**
     * Compares two character sequences by content. The same reference, including two nulls, is
     * equal; a single null is not; different lengths are not; two Strings use equals; any other
     * pair is compared char by char.
     */
    public static boolean contentEquals(final CharSequence cs1, final CharSequence cs2) {
        if (cs1 == cs2) {
            return true;
        }
        if (cs1 == null || cs2 == null) {
            return false;
        }
        if (cs1.length() != cs2.length()) {
            return false;
        }
        if (cs1 instanceof String && cs2 instanceof String) {
            return cs1.equals(cs2);
        }
        final int length = cs1.length();
        for (int i = 0; i < length; i++) {
            if (cs1.charAt(i) != cs2.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 去除字符串里面的回车和换行符
     * @param str 字符串
     * @return 新的字符串
     */
    public static String removeWhitespace(String str) {
        String s = "";
        if (str != null) {
            // Because \s* matches every whitespace run, spaces are removed as well as tabs and
            // line breaks; for example, "a b\n c" becomes "abc". A null input gives an empty
            // string.
            Pattern p = Pattern.compile("\t|\r|\n|\\s*");
            Matcher m = p.matcher(str);
            s = m.replaceAll("");
        }
        return s;
    }

    public static String removeRegionSuffix(String region) {
        String regex = "省|市|自治州|自治区|地区|林区|自治|特别行政区|新区";
        if (TextUtils.isEmpty(region)) {
            return "";
        }

        // Removes only the first listed term found anywhere in the text, not just at its end; for
        // example, 广东省广州市 becomes 广东广州市. At each position the alternatives are tried in order, so
        // 自治州 is removed whole rather than only 自治.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(region);
        if (matcher.find()) {
            region = matcher.replaceFirst("");
        }

        return region;
    }

    public static String removeSurrounding(String input, String delimiter) {
        // Strips at most one delimiter from each end, and null or empty input is returned
        // unchanged. Example: with a quote as the delimiter, "abc" in quotes becomes abc, and a
        // lone quote becomes empty once its leading copy is removed.
        if (!TextUtils.isEmpty(input)) {
            if (input.startsWith(delimiter)) {
                input = input.substring(delimiter.length());
            }
            if (input.endsWith(delimiter)) {
                input = input.substring(0, input.length() - delimiter.length());
            }
        }
        return input;
    }
}
