package com.zalvabex.news.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.sh.sdk.shareinstall.HostCase;
import com.zalvabex.news.net.RequestParams;

import org.junit.Test;

import java.util.Map;

public class DeviceInfoTest extends HostCase {

    @Test
    public void anImeiOfOneRepeatedCharacterOrUnderThreeIsNotValid() {
        assertFalse(DeviceInfo.isValidImei(null));
        assertFalse(DeviceInfo.isValidImei("12"));
        assertFalse(DeviceInfo.isValidImei("000000000000000"));
        assertTrue(DeviceInfo.isValidImei("0010"));
        assertTrue(DeviceInfo.isValidImei("123"));
    }

    @Test
    public void theVersionTagTurnsDotsIntoZeros() {
        assertEquals("010205", DeviceInfo.getVersionTag(app));
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = "";
        assertNull(DeviceInfo.getVersionTag(app));
        assertEquals("", DeviceInfo.getVersionTag(null));
    }

    @Test
    public void macAddressesAreLowercaseHexPairs() {
        assertEquals("0a:ff:00", DeviceInfo.formatMacAddress(new byte[]{0x0A, (byte) 0xFF, 0}));
        assertEquals("", DeviceInfo.formatMacAddress(new byte[0]));
        assertEquals("", DeviceInfo.formatMacAddress(null));
    }

    @Test
    public void requestParametersCarryTheDeviceAndTheEncodedIme() {
        Map<String, String> common = RequestParams.getCommonParams(app);
        String ime = common.get("ime");
        assertTrue(DeviceInfo.isValidImei(ime));
        assertEquals(ime, DeviceInfo.getDeviceId(app));
        assertEquals("010205", common.get("appver"));
        assertEquals("5a1c0ffee0d1b2c3", common.get("deviceid"));

        Map<String, String> device = RequestParams.getDeviceParams(app);
        assertEquals(com.sh.sdk.shareinstall.business.util.StringCodec.encode(ime), device.get("imei"));
        assertEquals(ScreenUtil.getScreenWidth(app) + "", device.get("screenWidth"));
        assertTrue(ScreenUtil.getScreenWidth(app) > 0);
        assertEquals(app.getPackageName(), device.get("packageName"));
    }
}
