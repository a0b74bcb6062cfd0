/*
 * Tests the protocol check and AssetVersionChecker. The checker decides whether a package's copy
 * is up to date among the copies found under an asset directory. It compares version first, then
 * priority, then the main flag.
 */
package com.sh.sdk.shareinstall.device;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sh.sdk.shareinstall.HostCase;
import com.sh.sdk.shareinstall.support.protocol.ProtocolVerifier;

import org.junit.Test;

public class SecurityManagerTest extends HostCase {

    /**
     * Directory holding the OlderConfig and SameVersionConfig fixtures.
     */
    private static final String DIR = "com/my/sdk/protocol";

    @Test
    public void theCheckAnswersFromTheProtocolAsset() throws Exception {
        SecurityManager.getInstance().setChecker(new ProtocolVerifier());
        assertTrue(SecurityManager.getInstance().check(app));
        assertTrue(new ProtocolVerifier().isSafeEnvironment(app));
    }

    @Test
    public void theNewestVersionThenTheHighestPriorityThenTheMainCopyIsUpToDate() {
        assertTrue(AssetVersionChecker.isUpToDate(app, DIR, "com.sh.sdk.shareinstall"));
        // Same version and priority as the SDK's copy, but not the main one, so it loses.
        assertFalse(AssetVersionChecker.isUpToDate(app, DIR, "com.my.sdk.same"));
        // A higher priority does not help when its version is lower.
        assertFalse(AssetVersionChecker.isUpToDate(app, DIR, "com.my.sdk.older"));
        // A package with no copy in the directory counts as up to date, as does any package in an
        // empty directory.
        assertTrue(AssetVersionChecker.isUpToDate(app, DIR, "com.my.sdk.missing"));
        assertTrue(AssetVersionChecker.isUpToDate(app, "com/my/none", "com.sh.sdk.shareinstall"));
    }
}
