/*
 * Tests CloudConfigRegister against the stub. A registered listener hears config and then success.
 * An SDK that was never started, or an unknown app key, gives error. A success is replayed at once
 * to later listeners, and to those already registered, until reset. The install data carries the
 * channel and the request's device id.
 */
package com.sh.sdk.shareinstall.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sh.sdk.shareinstall.HostCase;
import com.sh.sdk.shareinstall.Stub;
import com.sh.sdk.shareinstall.app.AppContext;
import com.sh.sdk.shareinstall.business.config.callback.ConfigCallback;
import com.sh.sdk.shareinstall.business.manager.CloudConfigService;
import com.sh.sdk.shareinstall.business.util.ParamsBuilder;
import com.sh.sdk.shareinstall.device.DeviceInfo;
import com.sh.sdk.shareinstall.model.InstallData;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CloudConfigRegisterTest extends HostCase {

    /**
     * Records callbacks in order; the copy-on-write list lets server callbacks add while the test
     * thread reads.
     */
    private static class Listener implements CloudConfigRegister.OnCloudConfigListener {
        final List<String> calls = new CopyOnWriteArrayList<>();

        public void onGetConfigSuccess() {
            calls.add("config");
        }

        public void onSuccess() {
            calls.add("success");
        }

        public void onError() {
            calls.add("error");
        }
    }

    private final CloudConfigRegister register = CloudConfigRegister.getInstance();

    @Test
    public void aListenerGetsTheConfigThenTheInstallResultFromTheServer() throws Exception {
        AppContext.getInstance().init(app);
        final Listener listener = new Listener();
        register.registerCloudConfigListener(listener);
        Stub.await("the install result", () -> listener.calls.contains("success"));
        assertEquals(Arrays.asList("config", "success"), listener.calls);
    }

    @Test
    public void anUnknownAppKeyOrAnSdkNotStartedGivesAnError() throws Exception {
        Listener early = new Listener();
        // AppContext was never set up here, so the error arrives at once and nothing is awaited.
        register.registerCloudConfigListener(early);
        assertEquals(Arrays.asList("error"), early.calls);

        // The stub refuses a key other than APP_KEY, so the request returns error.
        setAppKey("another-app-key");
        AppContext.getInstance().init(app);
        final Listener listener = new Listener();
        register.registerCloudConfigListener(listener);
        Stub.await("the refusal", () -> listener.calls.contains("error"));
        assertEquals(Arrays.asList("error"), listener.calls);
    }

    @Test
    public void aSuccessAnswersLaterListenersAtOnceUntilReset() throws Exception {
        AppContext.getInstance().init(app);
        final Listener first = new Listener();
        register.registerCloudConfigListener(first);
        Stub.await("the install result", () -> first.calls.contains("success"));

        // Any new request would now fail, so the success seen next must come from the stored
        // result.
        System.setProperty("shareinstall.config.url", deadUrl());
        final Listener later = new Listener();
        register.registerCloudConfigListener(later);
        // Answered during registration with no await, because the result is stored.
        assertEquals(Arrays.asList("config", "success"), later.calls);
        // Registering a new listener replays config and success to the listeners already
        // registered too.
        assertEquals(Arrays.asList("config", "success", "config", "success"), first.calls);

        // first is removed before reset, so its count stays at 4 after the failed request.
        register.unRegisterCloudConfigListener(first);
        register.reset();
        final Listener afterReset = new Listener();
        register.registerCloudConfigListener(afterReset);
        // After reset a real request goes to the dead URL, and its error reaches every registered
        // listener.
        Stub.await("the failed request", () -> afterReset.calls.contains("error") && later.calls.contains("error"));
        assertEquals(Arrays.asList("config", "success", "error"), later.calls);
        assertEquals(4, first.calls.size());
    }

    @Test
    public void theInstallDataIsWhatTheServerMadeOfTheRequest() throws Exception {
        AppContext.getInstance().init(app);
        // The channel set here must come back in the install data.
        ParamsBuilder.setChannel("ch");
        final List<InstallData> results = new CopyOnWriteArrayList<>();
        CloudConfigService.getInstance().requestConfig(app, new ConfigCallback() {
            public void onConfigReady(InstallData installData) {
            }

            public void onInstallResult(InstallData installData) {
                results.add(installData);
            }

            public void onFailed() {
            }
        });
        Stub.await("the install data", () -> results.size() == 1);
        assertEquals("ch", results.get(0).getChannel());
        // The stub builds data from the request, so it carries the request's deviceid.
        assertTrue(results.get(0).getData().contains("\"deviceid\":\"" + DeviceInfo.getImei(app) + "\""));
    }
}
