/*
 * Tests reading install parameters from the clipboard. copy writes HTML whose value attribute is
 * Base64 JSON holding the app key and a timestamp. The helper must return only the other JSON
 * fields, and only for a fresh clip of this app.
 */
package com.sh.sdk.shareinstall.business.util;

import static org.junit.Assert.assertEquals;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Base64;

import com.sh.sdk.shareinstall.HostCase;
import com.sh.sdk.shareinstall.app.AppContext;

import org.junit.Before;
import org.junit.Test;

public class ClipboardHelperTest extends HostCase {

    private ClipboardHelper helper;

    @Before
    public void initHelper() {
        // AppContext is set up before the helper, which reads through it.
        AppContext.getInstance().init(app);
        helper = ClipboardHelper.getInstance();
        helper.init(app);
    }

    private void copy(String appKey, long secondsAgo) {
        // Timestamps are epoch seconds, moved back by the given age.
        long timestamp = System.currentTimeMillis() / 1000 - secondsAgo;
        String json = "{\"shareInstallCode\":{\"appkey\":\"" + appKey + "\",\"timestamp\":\"" + timestamp
                + "\"},\"inviter\":\"u42\"}";
        // NO_WRAP keeps the Base64 on one line inside the attribute.
        String html = "<a value=\"" + Base64.encodeToString(json.getBytes(), Base64.NO_WRAP) + "\" class=\"si\"></a>";
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newHtmlText("share", "share", html));
    }

    @Test
    public void aFreshClipOfThisAppGivesItsParametersAndIsSaved() {
        copy(APP_KEY, 60);
        // The shareInstallCode part is removed, leaving only inviter, and the result is also saved
        // under clip_params.
        assertEquals("{\"inviter\":\"u42\"}", helper.readClipboardParams());
        assertEquals("{\"inviter\":\"u42\"}", PreferenceStore.getString(app, "clip_params", ""));

        helper.clear();
        assertEquals("", helper.readClipboardParams());
    }

    @Test
    public void aClipOlderThanTwoHoursOrOfAnotherAppIsRefused() {
        // 7190 and 7210 seconds sit just inside and just past the two-hour limit of 7200.
        copy(APP_KEY, 7190);
        assertEquals("{\"inviter\":\"u42\"}", helper.readClipboardParams());
        copy(APP_KEY, 7210);
        assertEquals("", helper.readClipboardParams());
        copy("another-app-key", 60);
        assertEquals("", helper.readClipboardParams());
        copy(APP_KEY, 60);
        // An empty manifest key refuses a clip that passed three lines earlier.
        setAppKey("");
        assertEquals("", helper.readClipboardParams());
    }
}
