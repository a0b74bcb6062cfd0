/*
 * Base for Robolectric tests that each need a fresh host process. Before every test, newProcess
 * clears static state by reflection in each listed singleton class and its nested holder classes.
 * It then starts or reuses the stub server, sets an android id and writes the app key into the
 * host's manifest meta-data. Subclasses then use app and stub, plus helpers that build a config
 * whose window is open now, launch the news screen, or give an unreachable URL.
 */
package com.sh.sdk.shareinstall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.sh.sdk.shareinstall.app.AppContext;
import com.sh.sdk.shareinstall.business.manager.CloudConfigService;
import com.sh.sdk.shareinstall.business.util.ClipboardHelper;
import com.sh.sdk.shareinstall.business.util.ParamsBuilder;
import com.sh.sdk.shareinstall.business.util.PreferenceStore;
import com.sh.sdk.shareinstall.device.SecurityManager;
import com.sh.sdk.shareinstall.net.RequestManager;
import com.sh.sdk.shareinstall.storage.StorageManager;
import com.sh.sdk.shareinstall.support.CloudConfigRegister;
import com.sh.sdk.shareinstall.support.cache.LocalCacheManager;
import com.sh.sdk.shareinstall.support.net.NetManager;
import com.zalvabex.news.LockScreenNewsManager;
import com.zalvabex.news.bean.LockScreenConfig;
import com.zalvabex.news.bean.NetPageIndex;
import com.zalvabex.news.manager.DownloadHelper;
import com.zalvabex.news.manager.NewsDataManager;
import com.zalvabex.news.ui.LockScreenNewsActivity;
import com.zalvabex.news.ui.LockScreenNewsDetailActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Map;

/**
 * Each test starts as a new process of a host app would: the library's singletons and cached
 * preferences are dropped, the device has an android id, the host's manifest names the stub's
 * app key, and the server settings point at the stub.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostCase {

    /**
     * Written into the manifest before each test; tests that refuse a key compare against this
     * value.
     */
    protected static final String APP_KEY = "demo-app-key";

    /**
     * Any singleton missing from this list keeps its state from one test to the next.
     */
    private static final Class<?>[] SINGLETONS = {
            LockScreenNewsManager.class, NetPageIndex.class, NewsDataManager.class, DownloadHelper.class,
            LockScreenNewsDetailActivity.class, AppContext.class, ShareInstallConfig.class, ClipboardHelper.class,
            ParamsBuilder.class, PreferenceStore.class, StorageManager.class, RequestManager.class,
            SecurityManager.class, LocalCacheManager.class, NetManager.class, CloudConfigRegister.class,
            CloudConfigService.class, com.zalvabex.news.net.RequestManager.class};

    protected Application app;
    protected String stub;

    @Before
    public void newProcess() throws Exception {
        for (Class<?> type : SINGLETONS) {
            // With no outer class, every settable static field here is cleared to null or an empty
            // map.
            reset(type, null);
            for (Class<?> holder : type.getDeclaredClasses()) {
                // Nested classes are reset with the outer type, so a lazy holder's static instance
                // is rebuilt fresh.
                reset(holder, type);
            }
        }
        // Started before the application is used, so the server URL properties are already set
        // when library code first reads them.
        stub = Stub.start();
        app = RuntimeEnvironment.getApplication();
        // Every test sees the same fixed android id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1c0ffee0d1b2c3");
        setAppKey(APP_KEY);
    }

    protected void setAppKey(String appKey) {
        Bundle metaData = new Bundle();
        metaData.putString("com.sh.sdk.shareinstall.APP_KEY", appKey);
        // Replaces the whole meta-data bundle, so no other entry survives. setAppKey("") leaves
        // the key present but empty.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
    }

    /** A config whose task-time window holds now. */
    protected static LockScreenConfig openWindow() {
        // Task times are in epoch seconds.
        long now = System.currentTimeMillis() / 1000;
        LockScreenConfig config = new LockScreenConfig();
        // The window runs from one minute ago to one hour ahead: now 1000 gives "940" and "4600".
        config.setTaskTime(Arrays.asList(String.valueOf(now - 60), String.valueOf(now + 3600)));
        return config;
    }

    /** Starts the news screen as the receiver does, and lets the system start the activity. */
    protected LockScreenNewsActivity launchNewsScreen(LockScreenConfig config) {
        LockScreenNewsManager.getInstance().startLockScreenNewsActivity(app, config, null, APP_KEY);
        // Robolectric records the start request instead of launching it, so the recorded intent is
        // replayed to build the activity.
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(LockScreenNewsActivity.class, started).setup().get();
    }

    /** A URL on this machine where nothing listens. */
    protected static String deadUrl() throws Exception {
        // Port 0 takes a free port. Once the socket closes on return, nothing listens there and
        // requests to it fail.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    /** Static fields go back to null, a holder's instance to a new one, a cache map to empty. */
    private static void reset(Class<?> type, Class<?> outer) throws Exception {
        for (Field field : type.getDeclaredFields()) {
            int mod = field.getModifiers();
            // Final fields cannot be set, and primitive statics are left at their current values.
            if (!Modifier.isStatic(mod) || Modifier.isFinal(mod) || field.getType().isPrimitive()) {
                continue;
            }
            field.setAccessible(true);
            // Maps are cleared in place, so the map object itself is kept.
            if (Map.class.isAssignableFrom(field.getType())) {
                ((Map<?, ?>) field.get(null)).clear();
            } else if (outer != null && field.getType() == outer) {
                // Needs the outer type to have a no-argument constructor, private or not.
                Constructor<?> constructor = outer.getDeclaredConstructor();
                constructor.setAccessible(true);
                field.set(null, constructor.newInstance());
            } else {
                // Any other object reference, including a non-holder instance, goes back to null.
                field.set(null, null);
            }
        }
    }
}
