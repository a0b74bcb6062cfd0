/*
 * Static helpers for the news code. They format the current time, date and weekday as display
 * strings, and set window and system-bar flags on an activity. They also check connectivity and
 * permissions, test for null or empty values, and parse numbers leniently. Images load through the
 * shared RequestManager image loader, and a news URL can be built with extra query parameters. The
 * class keeps no state of its own, and several methods catch exceptions, pass the message to
 * Logger.log and return a fallback such as 0, false or no change.
 */
package com.zalvabex.news.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zalvabex.news.LockScreenNewsManager;
import com.zalvabex.news.bean.News;
import com.zalvabex.news.net.RequestManager;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.sh.sdk.shareinstall.business.util.StringCodec;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CommonUtils {

    /**
     * Gives 24-hour hours and minutes, so 9:05 pm becomes "21:05"; a new SimpleDateFormat is built
     * on each call, so no formatter instance is shared between threads.
     */
    public static String getCurrentTime() {
        String pattern = "HH:mm";
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINESE);
        return format.format(new Date());
    }

    public static String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, hence the +1: on 5 March MONTH is 2 and the result is
        // "3月5日".
        return (month + 1) + "月" + day + "日";
    }

    public static String getCurrentWeekday() {
        Calendar calendar = Calendar.getInstance();
        String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes this
        // Sunday-first array; a Monday (2) picks index 1.
        return WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Asks ActivityManager to kill the background processes of three hard-coded process names; a
     * null context does nothing and any exception is only logged.
     */
    public static void killBackgroundApps(Context context) {
        if (context == null)
            return;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.killBackgroundProcesses("com.huaqian");
            activityManager.killBackgroundProcesses("com.huaqian:remote");
            activityManager.killBackgroundProcesses("com.huaqian:bdservice_v1");
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    /**
     * From KitKat on, the new flags are ORed into the decor view's current visibility so bits set
     * elsewhere, such as the light status bar, are kept. Between ICE_CREAM_SANDWICH_MR1 and KitKat
     * a fixed value replaces the whole visibility, and older versions are left unchanged.
     */
    public static void setImmersiveMode(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                View decorView = activity.getWindow().getDecorView();
                // Lay out behind the system bars and hide the navigation bar in sticky immersive mode.
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | uiOptions);
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) { //if lower than 4.4
                activity.getWindow().getDecorView().setSystemUiVisibility(8);
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    /**
     * Sets or clears only the light-status-bar bit and keeps every other visibility flag; below
     * Marshmallow, where that flag does not exist, nothing happens.
     */
    public static void setLightStatusBar(@NonNull Window window, boolean lightStatusBar) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View view = window.getDecorView();
                if (view != null) {
                    int vis = view.getSystemUiVisibility();
                    if (lightStatusBar) {
                        vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    } else {
                        // ANDing with the inverted mask turns off just this one bit and leaves the
                        // rest of vis as read.
                        vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    }
                    view.setSystemUiVisibility(vis);
                }
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    /**
     * Makes content draw under a transparent status bar. Lollipop and later get full-screen layout
     * flags and a transparent bar color, KitKat gets the translucent-status window flag, and older
     * versions return at once. There is no null check or try/catch here, so activity must not be
     * null.
     */
    public static void setTranslucentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            return;

        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor only takes effect when the window draws its own system bar
            // backgrounds, so this flag is added before the color is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int vis = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Keeps the light-status-bar bit if already set, because the next call replaces
                // the whole visibility value; so a setLightStatusBar call made before this method
                // is not undone.
                int vt = (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                window.getDecorView().setSystemUiVisibility(vis | vt);
            } else {
                window.getDecorView().setSystemUiVisibility(vis);
            }
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Looks up the platform dimen named status_bar_height. Returns 0 when the identifier is not
     * found (0) or the lookup throws, so callers should read 0 as unknown.
     */
    public static int getStatusBarHeight(Context context) {
        int height = 0;
        try {
            int statusBarId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (statusBarId > 0) {
                height = context.getResources().getDimensionPixelSize(statusBarId);
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
        return height;
    }

    /**
     * True only when an active network exists and reports connected; a network still connecting
     * counts as offline. Context must not be null.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Null, empty, whitespace-only and the word null in any case are blank: "  NULL " trims to
     * "NULL", lowercases to "null" and returns true, while " a " returns false. The short-circuit
     * keeps trim from running on null.
     */
    public static boolean isBlank(String source) {
        return TextUtils.isEmpty(source)
                || TextUtils.isEmpty(source.trim())
                || source.trim().toLowerCase().equals("null");
    }

    public static boolean isEmptyCollection(Collection collection) {
        return null == collection || collection.isEmpty();
    }

    public static boolean isNull(Object object) {
        return null == object;
    }

    public static boolean isEmptyMap(Map map) {
        return null == map || map.isEmpty();
    }

    /**
     * Unlike isBlank, whitespace counts as text here, so " " returns false.
     */
    public static boolean isEmptyText(CharSequence charSequence) {
        return null == charSequence || charSequence.length() <= 0;
    }

    /**
     * False for a null context or empty permission name. Apps targeting M or later read the
     * runtime grant state, while older targets go through PermissionChecker, which also consults
     * app-ops.
     */
    public static boolean hasPermission(Context context, String permission) {
        if (isNull(context) || TextUtils.isEmpty(permission))
            return false;
        if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        } else {
            return PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
        }
    }


    public static long parseLongOrZero(String numStr) {
        return parseLongOrDefault(numStr, 0);
    }

    /**
     * Null or empty text returns defaultVal without parsing. Text that Long.parseLong rejects is
     * logged and also gives defaultVal; examples are "12a", " 5" or a number past Long.MAX_VALUE.
     */
    public static long parseLongOrDefault(String value, long defaultVal) {
        if (isEmptyText(value)) {
            return defaultVal;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            Logger.log(e.getMessage());
        }
        return defaultVal;
    }

    /**
     * True when position cannot be read from list: null or empty lists, negative positions, and
     * any position at or past size. For a 3-item list only 0, 1 and 2 are valid.
     */
    public static boolean isInvalidIndex(List list, int position) {
        if (isEmptyCollection(list)) {
            return true;
        }
        return position >= list.size() || position < 0;
    }

    /**
     * Requests url from the RequestManager singleton's image loader and reports results to
     * imageListener; a null context skips the request.
     */
    public static void loadImage(Context context, String url, ImageLoader.ImageListener imageListener) {
        if (isNull(context)) {
            return;
        }
        RequestManager.getInstance(context).getImageLoader().get(url, imageListener);
    }

    /**
     * defaultRes serves both as the placeholder while loading and as the image on error;
     * setImageUrl then hands the view the url and the shared loader, which does the fetch.
     */
    public static void displayImage(Context context, String url, NetworkImageView imageView, @DrawableRes int defaultRes) {
        if (isNull(context) || isNull(imageView)) {
            return;
        }
        imageView.setDefaultImageResId(defaultRes);
        imageView.setErrorImageResId(defaultRes);
        imageView.setImageUrl(url, RequestManager.getInstance(context).getImageLoader());
    }

    /**
     * The same reference, including both null, is equal. Otherwise both must be non-null and
     * cs1.equals(cs2) must hold, so a String and a StringBuilder with the same characters are not
     * equal.
     */
    public static boolean isEqual(CharSequence cs1, CharSequence cs2) {
        if (cs1 == cs2) {
            return true;
        }
        return (cs1 != null && cs2 != null && cs1.equals(cs2));
    }

    /**
     * Returns "" for a null news or context. Items with ads, or with a blank url, get their url
     * back unchanged, which may be null or blank; other items get the query parameters below
     * appended.
     */
    public static String buildNewsUrl(Context context, News news) {
        if (isNull(news) || isNull(context))
            return "";
        String url = news.getUrl();
        if (isNull(news.getAds()) && !isBlank(url)) {
            StringBuilder builder = new StringBuilder();
            if (!url.contains("?")) {
                builder.append(url).append("?");
            } else {
                builder.append(url).append("&");
            }
            // A blank app key is appended as it is, so null shows as the text null; a non-blank
            // key is passed through StringCodec.encode first.
            String appKey = LockScreenNewsManager.getInstance().getAppKey();
            if (!isBlank(appKey)) {
                appKey = StringCodec.encode(appKey);
            }
            // Each value is appended as-is with no URL encoding, and a null getter result shows as
            // the text null.
            builder.append("mq=mp016")
                    .append("&ime=").append(LockScreenNewsManager.getInstance().getIme(context))
                    .append("&pgnum=").append(news.getPgnum())
                    .append("&idx=").append(news.getIdx())
                    .append("&fr=").append(news.getType())
                    .append("&ishot=").append(news.getHotnews())
                    .append("&suptop=").append(news.getSuptop())
                    .append("&batchid=").append(news.getBatchid())
                    .append("&recommendtype=").append(news.getRecommendtype())
                    .append("&appkey=").append(appKey);
            return builder.toString();
        } else {
            return url;
        }
    }
}
