package com.zalvabex.news.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sh.sdk.shareinstall.HostCase;
import com.sh.sdk.shareinstall.business.util.PreferenceStore;
import com.zalvabex.news.LockScreenNewsManager;

import org.junit.Test;

public class NetPageIndexTest extends HostCase {

    private final NetPageIndex index = NetPageIndex.getInstance();

    @Test
    public void aFullRefreshMovesNoCounterButStartsTheWindow() {
        index.correctNetPageIndex(app);
        assertTrue(index.isFirstRefresh());
        index.updateParamsAfter(app, "n15", "n08", true, false);
        assertFalse(index.isFirstRefresh());
        assertEquals(-1, index.getPageRefresh());
        assertEquals(1, index.getPageLoadmore());

        index.updateParamsAfter(app, "n15", "n05", false, true);
        index.updateParamsAfter(app, "n23", "n05", false, false);
        assertEquals(-2, index.getPageRefresh());
        assertEquals(2, index.getPageLoadmore());
        assertEquals("n23", index.getStartKey());
    }

    @Test
    public void insideTheWindowTheKeysAndPullDownPageComeBackFromPreferences() {
        index.updateParamsAfter(app, "n15", "n08", true, false);
        index.updateParamsAfter(app, "n15", "n05", false, true);
        NetPageIndex restarted = new NetPageIndex();
        restarted.correctNetPageIndex(app);
        assertFalse(restarted.isFirstRefresh());
        assertEquals(-2, restarted.getPageRefresh());
        assertEquals("n15", restarted.getStartKey());
        assertEquals("n05", restarted.getNewKey());
    }

    @Test
    public void pastTheWindowOrWithoutARefreshTimeEverythingStartsAgain() {
        index.updateParamsAfter(app, "n15", "n08", true, false);
        index.updateParamsAfter(app, "n15", "n05", false, true);
        index.updateParamsAfter(app, "n23", "n05", false, false);
        PreferenceStore.putLong(app, "key_last_full_refresh_time", System.currentTimeMillis() - 1000 * 60 * 90);
        index.correctNetPageIndex(app);
        assertTrue(index.isFirstRefresh());
        assertEquals(0, index.getPage());
        assertEquals(-1, index.getPageRefresh());
        assertEquals(1, index.getPageLoadmore());
        assertEquals("", index.getStartKey());

        LockScreenConfig config = new LockScreenConfig();
        config.setFullRefreshTime(1000 * 60 * 120);
        LockScreenNewsManager.getInstance().setConfig(config);
        index.correctNetPageIndex(app);
        assertFalse(index.isFirstRefresh());

        PreferenceStore.putLong(app, "key_last_full_refresh_time", System.currentTimeMillis() + 1000 * 60 * 200);
        index.correctNetPageIndex(app);
        assertTrue(index.isFirstRefresh());
    }
}
