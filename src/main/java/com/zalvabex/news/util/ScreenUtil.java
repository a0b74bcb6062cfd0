/*
 * Reads the screen size in pixels from the context's current display metrics.
 */
package com.zalvabex.news.util;

import android.content.Context;

/**
 * 描述：屏幕尺寸,单位为像素
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
