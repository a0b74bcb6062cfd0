/*
 * Tests device ids. Without phone-state permission getImei is empty. With it, a generated 16-digit
 * id is made once and kept even after a real device id appears. getTrueImei returns the telephony
 * id and keeps the last valid one when the telephony id turns to all zeros.
 */
package com.sh.sdk.shareinstall.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.sh.sdk.shareinstall.HostCase;
import com.sh.sdk.shareinstall.app.AppContext;

import org.junit.Test;

public class DeviceInfoTest extends HostCase {

    @Test
    public void idsAreMadeOnceAndKeptThroughTheStorage() {
        AppContext.getInstance().init(app);
        assertEquals("", DeviceInfo.getImei(app));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        String imei = DeviceInfo.getImei(app);
        assertTrue(imei, imei.matches("\\d{16}"));
        assertEquals("", DeviceInfo.getTrueImei(app));
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDeviceId("356938035643809");
        // The generated id stays the same even now that telephony reports a real one.
        assertEquals(imei, DeviceInfo.getImei(app));
        assertEquals("356938035643809", DeviceInfo.getTrueImei(app));
        shadowOf(telephony).setDeviceId("000000000000000");
        // An all-zero device id does not replace the stored real id.
        assertEquals("356938035643809", DeviceInfo.getTrueImei(app));

        String local = DeviceInfo.getLocalImei(app);
        assertTrue(local.matches("\\d{16}"));
        // The second call returns the stored value instead of making a new one.
        assertEquals(local, DeviceInfo.getLocalImei(app));
        String timestampId = DeviceInfo.getOrCreateTimestampId(app);
        // The timestamp id is six digits, made once and then reused.
        assertTrue(timestampId.matches("\\d{6}"));
        assertEquals(timestampId, DeviceInfo.getOrCreateTimestampId(app));
    }
}
