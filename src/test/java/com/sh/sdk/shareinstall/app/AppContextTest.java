/*
 * Checks that AppContext.init keeps the application rather than the wrapper it was given. It also
 * checks that init wires the statistical cache and network implementations into StorageManager and
 * RequestManager, and that it leaves a SecurityManager check that reads assets and passes.
 */
package com.sh.sdk.shareinstall.app;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.content.res.AssetManager;

import com.sh.sdk.shareinstall.HostCase;
import com.sh.sdk.shareinstall.device.SecurityManager;
import com.sh.sdk.shareinstall.net.RequestManager;
import com.sh.sdk.shareinstall.storage.StorageManager;
import com.sh.sdk.shareinstall.support.cache.LocalCacheManager;
import com.sh.sdk.shareinstall.support.net.NetManager;
import com.sh.sdk.shareinstall.support.net.StatisticalNetImpl;

import org.junit.Test;

public class AppContextTest extends HostCase {

    @Test
    public void initKeepsTheAppContextAndConnectsStorageNetworkAndTheChecker() {
        // A ContextWrapper is passed so that the assertSame below shows init keeps the application
        // itself.
        AppContext.getInstance().init(new ContextWrapper(app));

        assertSame(app, AppContext.getInstance().getContext());
        assertSame(LocalCacheManager.getInstance().getCacheImpl(LocalCacheManager.STATISTICAL),
                StorageManager.getInstance().getStorage());
        assertSame(NetManager.getInstance().getNetImpl(NetManager.STATISTICAL), RequestManager.getInstance().getClient());
        assertTrue(RequestManager.getInstance().getClient() instanceof StatisticalNetImpl);

        final boolean[] assetsRead = {false};
        // Overriding getAssets records whether the checker reads the assets of the context it is
        // given.
        assertTrue(SecurityManager.getInstance().check(new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                assetsRead[0] = true;
                return super.getAssets();
            }
        }));
        assertTrue(assetsRead[0]);
    }
}
