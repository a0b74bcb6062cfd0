/*
 * Pulls install parameters out of an HTML clip on the clipboard, checks them against this app's
 * key and a two-hour window, and caches what passes in preferences. Callers take the single
 * instance from getInstance and must call init before clear or readClipboardParams, because both
 * depend on the ClipboardManager that init looks up. readClipboardParams returns an empty string
 * on every rejection path, so callers cannot tell "no clip" apart from "expired" or "wrong app".
 */
package com.sh.sdk.shareinstall.business.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.sh.sdk.shareinstall.util.StringUtils;
import com.zalvabex.news.util.Logger;

import org.json.JSONObject;

public class ClipboardHelper {

    /**
     * Created lazily by getInstance and shared for the whole process.
     */
    private static ClipboardHelper instance;
    private Context appContext;
    private ClipboardManager clipboardManager;

    public ClipboardHelper() {
    }

    /**
     * Creates the instance at most once, under a lock on the class, and returns the same object on
     * every later call.
     */
    public static ClipboardHelper getInstance(){
        if(instance == null){
            synchronized(ClipboardHelper.class){
                if(instance == null){
                    instance = new ClipboardHelper();
                }
            }
        }
        return instance;
    }


    /**
     * Keeps the application context rather than the given one, so the singleton never holds on to
     * a shorter-lived context, and looks up the clipboard service once.
     */
    public void init(Context context) {
        appContext = context.getApplicationContext();
        clipboardManager = (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Needs init first, since clipboardManager is null until then. Replaces the primary clip with
     * empty plain text.
     */
    public void clear() {
        ClipData clipData = ClipData.newPlainText("clear clipboard", "");
        clipboardManager.setPrimaryClip(clipData);
    }


    /**
     * Only an HTML first item starting with `<a value=` is parsed; plain-text clips pass the
     * emptiness check but still yield an empty result.
     */
    public String readClipboardParams() {
        String result = "";
        if (clipboardManager == null)
            return result;

        ClipData clipData = null;
        if (clipboardManager.hasPrimaryClip()) {
            clipData = clipboardManager.getPrimaryClip();
        }
        // Only item 0 is looked at; a missing clip or empty text ends here before any decoding.
        if (clipData == null || TextUtils.isEmpty(clipData.getItemAt(0).getText())) {
            return result;
        }
        try {
            // getHtmlText needs API 16, hence the SDK_INT check alongside the MIME type check.
            if ("text/html".equals(clipboardManager.getPrimaryClipDescription().getMimeType(0)) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                String value = clipData.getItemAt(0).getHtmlText().toString();
                if (!TextUtils.isEmpty(value) && value.startsWith("<a value=")) {
                    // Index 10 skips the nine characters `<a value=` plus the opening quote, and
                    // the value ends before `" class="`; with no such marker indexOf gives -1 and
                    // the resulting exception is caught below.
                    String v = value.substring(10, value.indexOf("\" class=\""));
                    byte[] b = Base64.decode(v.getBytes(), Base64.DEFAULT);
                    value = new String(b);
                    if (StringUtils.isBlank(value)) {
                        return result;
                    }
                    JSONObject jsonObject = new JSONObject(value);
                    if (!jsonObject.has("shareInstallCode")) {
                        return result;
                    }
                    JSONObject shareInstallCode = jsonObject.optJSONObject("shareInstallCode");
                    String appKey = shareInstallCode.optString("appkey");
                    String time = shareInstallCode.optString("timestamp");
                    if (TextUtils.isEmpty(AppInfoUtils.getAppKey(appContext)) || TextUtils.isEmpty(appKey))
                        return result;
                    if (AppInfoUtils.getAppKey(appContext).equals(appKey) && !TextUtils.isEmpty(time)) {
                        // The timestamp is in seconds and becomes milliseconds by appending "000";
                        // for example "1000" becomes 1000000, so the clip stays valid until the
                        // clock reaches 8200000 ms.
                        Long sTime = Long.valueOf(time + "000");
                        // 剪贴板参数两小时内有效
                        if (sTime + 7200 * 1000 >= System.currentTimeMillis()) {
                            // The marker object is dropped, so both the returned string and the
                            // stored copy hold only the remaining fields.
                            jsonObject.remove("shareInstallCode");
                            result = jsonObject.toString();
                            // Params and their millisecond timestamp are written only on success,
                            // so an older stored pair stays in place when a clip is rejected.
                            PreferenceStore.putString(appContext, "clip_params", result);
                            PreferenceStore.putLong(appContext, "clip_time", Long.valueOf(time + "000"));
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Bad Base64, invalid JSON or a non-numeric timestamp all end here; the result is
            // still empty because it is assigned only after every check passes.
            Logger.log(e.getMessage());
        }
        return result;
    }
}
