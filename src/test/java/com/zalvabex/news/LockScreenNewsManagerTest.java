package com.zalvabex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.sh.sdk.shareinstall.HostCase;
import com.zalvabex.news.bean.LockScreenConfig;
import com.zalvabex.news.receiver.LockScreenReceiver;
import com.zalvabex.news.ui.LockScreenNewsActivity;
import com.zalvabex.news.ui.LockScreenNewsDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class LockScreenNewsManagerTest extends HostCase {

    @Test
    public void startClosesTheDetailScreenAndStartsTheNewsScreenWithTheExtras() {
        LockScreenNewsDetailActivity detail = Robolectric.buildActivity(LockScreenNewsDetailActivity.class,
                new Intent().putExtra("url", stub + "/news/n08")).setup().get();
        LockScreenConfig config = openWindow();

        LockScreenNewsManager.getInstance().startLockScreenNewsActivity(app, config, "ime-1", APP_KEY);

        assertTrue(detail.isFinishing());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenNewsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(config.getTaskTime(),
                ((LockScreenConfig) started.getSerializableExtra("lockscreen_config")).getTaskTime());
        assertEquals("ime-1", started.getStringExtra("ime"));
        assertEquals(APP_KEY, started.getStringExtra("app_key"));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void aLaterStartCarriesItsOwnExtras() {
        LockScreenNewsManager.getInstance().startLockScreenNewsActivity(app, openWindow(), "ime-1", APP_KEY);
        shadowOf(app).getNextStartedActivity();
        LockScreenConfig second = times(0, Long.MAX_VALUE);
        LockScreenNewsManager.getInstance().startLockScreenNewsActivity(app, second, "", "other-key");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(second.getTaskTime(),
                ((LockScreenConfig) started.getSerializableExtra("lockscreen_config")).getTaskTime());
        assertFalse(started.hasExtra("ime"));
        assertEquals("other-key", started.getStringExtra("app_key"));
    }

    @Test
    public void startDoesNothingWithoutANetwork() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LockScreenNewsManager.getInstance().startLockScreenNewsActivity(app, openWindow(), null, APP_KEY);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void taskTimesArePairsOfHalfOpenWindows() {
        long now = System.currentTimeMillis() / 1000;
        assertFalse(starts(null));
        assertFalse(starts(times()));
        assertFalse(starts(times(now - 10)));
        assertTrue(starts(times(now, now + 10)));
        assertFalse(starts(times(now - 10, now)));
        assertTrue(starts(times(now - 30, now - 20, now + 20)));
        assertFalse(starts(times(now + 10, now + 20)));
        assertFalse(starts(times("soon", "later")));
    }

    @Test
    public void screenOffStartsTheScreenOnlyWhileNoCallIsActive() {
        LockScreenReceiver receiver = new LockScreenReceiver();
        receiver.setLaunchParams(openWindow(), null, APP_KEY);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        app.registerReceiver(receiver, filter);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LockScreenNewsActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anyOtherActionKillsTheListedBackgroundApps() {
        new LockScreenReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        assertEquals("com.huaqian:bdservice_v1", shadowOf(activityManager).getBackgroundPackage());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private boolean starts(LockScreenConfig config) {
        LockScreenNewsManager.getInstance().startLockScreenNewsActivity(app, config, null, APP_KEY);
        return shadowOf(app).getNextStartedActivity() != null;
    }

    private static LockScreenConfig times(Object... seconds) {
        LockScreenConfig config = new LockScreenConfig();
        String[] values = new String[seconds.length];
        for (int i = 0; i < seconds.length; i++) {
            values[i] = String.valueOf(seconds[i]);
        }
        config.setTaskTime(Arrays.asList(values));
        return config;
    }
}
