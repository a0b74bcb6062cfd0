/*
 * Tests the common request parameters and related helpers. These cover device and screen values,
 * version strings, channel and account fields, the URL-encoded build, and the AES-encrypted info
 * string. The file also checks that the first saved channel is kept, the MD5 sign, and the
 * StringCodec round trip.
 */
package com.sh.sdk.shareinstall.business.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Build;
import android.util.Base64;

import com.sh.sdk.shareinstall.HostCase;
import com.sh.sdk.shareinstall.ShareInstallConfig;
import com.sh.sdk.shareinstall.app.AppContext;
import com.sh.sdk.shareinstall.device.DeviceInfo;
import com.sh.sdk.shareinstall.storage.CacheKeys;
import com.sh.sdk.shareinstall.util.BrandNameMapper;
import com.zalvabex.news.util.ScreenUtil;

import org.junit.Test;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ParamsBuilderTest extends HostCase {

    @Test
    public void parametersCarryTheDeviceTheAppAndTheHostsAccount() throws Exception {
        AppContext.getInstance().init(app);
        // Without this permission getImei gives an empty string, as DeviceInfoTest shows.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShareInstallConfig.getInstance().setAccid("acc-1").setMuid("mu-1").setTourist("0");
        ParamsBuilder.setChannel("ch");
        Map<String, String> params = ParamsBuilder.getCommonParams(app);

        // Read after the grant, so it is the same id that the parameters used.
        String imei = DeviceInfo.getImei(app);
        assertEquals(imei, params.get("deviceid"));
        assertEquals(imei, params.get("adId"));
        assertEquals(ScreenUtil.getScreenWidth(app) + "*" + ScreenUtil.getScreenHeight(app), params.get("pixel"));
        // 32 lowercase hex digits, the size of an MD5 digest.
        assertTrue(params.get("obatchid").matches("[0-9a-f]{32}"));
        assertEquals("1.2.5", params.get("appver"));
        // Each part of 1.2.5 is padded to two digits: 01, 02, 05.
        assertEquals("010205", params.get("appverint"));
        // The channel followed by the stored six-digit timestamp id.
        assertEquals("ch" + DeviceInfo.getOrCreateTimestampId(app), params.get("appqid"));
        assertEquals("ch", params.get("appcqid"));
        assertEquals("acc-1 mu-1 0", params.get("accid") + " " + params.get("muid") + " " + params.get("istourist"));
        String brand = BrandNameMapper.getInstance().getBrandName();
        assertEquals(brand, params.get("brand"));
        // buildParams(app, true) URL-encodes its values, so brand is compared in encoded form.
        assertEquals(URLEncoder.encode(brand, "utf-8"), ParamsBuilder.buildParams(app, true).get("brand"));

        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // A 16-byte key, so this is AES-128 in ECB mode with PKCS5 padding.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("AES_KEY_16_CHARS".getBytes("utf-8"), "AES"));
        String info = new String(cipher.doFinal(Base64.decode(ParamsBuilder.buildEncryptedInfo(app), Base64.NO_WRAP)), "utf-8");
        // The fields are split by "|". The fourth is "gf" plus six digits, and it is followed by
        // an empty field.
        assertTrue(info, info.matches("si\\|" + app.getPackageName() + "\\|" + imei + "\\|gf\\d{6}\\|\\|si\\|1\\.2\\.5\\|Android "
                + Build.VERSION.RELEASE + "\\|" + Build.MODEL));
    }

    @Test
    public void theFirstChannelIsSavedAndKept() {
        ParamsBuilder.saveChannel(app, "{\"channel\":\"c9\"}");
        // The second save does not overwrite the first.
        ParamsBuilder.saveChannel(app, "{\"channel\":\"c10\"}");
        assertEquals("c9", PreferenceStore.getString(app, "sp_si_channel", ""));
        // The channel is kept both in the default preferences and in CHANNEL_FILE.
        assertEquals("c9", PreferenceStore.getStringFromFile(app, CacheKeys.CHANNEL_FILE, "sp_si_channel", ""));
    }

    @Test
    public void theSignIsTheMd5OfTheValuesInKeyOrder() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("b", "2");
        params.put("c", "3");
        params.put("a", "1");
        // Inserted as b, c, a but signed as a, b, c: the sign is the MD5 of "123", not of "231".
        assertEquals(ParamsBuilder.md5Hex("123"), ParamsBuilder.signParams(params));
        // The known MD5 of "abc" shows md5Hex returns lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", ParamsBuilder.md5Hex("abc"));
        // An empty map signs as the MD5 of the empty string.
        assertEquals(ParamsBuilder.md5Hex(""), ParamsBuilder.signParams(new LinkedHashMap<String, String>()));
    }

    @Test
    public void stringCodecDecodesWhatItEncodes() {
        // Covers empty text, ASCII, accented Latin and Chinese.
        for (String text : new String[]{"", "demo-app-key", "é ü", "锁屏新闻"}) {
            assertEquals(text, StringCodec.decode(StringCodec.encode(text)));
        }
        // Encoding must change the text, not pass it through.
        assertNotEquals("demo-app-key", StringCodec.encode("demo-app-key"));
    }
}
