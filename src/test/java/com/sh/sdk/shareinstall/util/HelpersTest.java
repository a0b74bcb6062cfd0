package com.sh.sdk.shareinstall.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void taskExecutorInterruptsACancelledTaskAndIgnoresUnknownIds() throws Exception {
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch interrupted = new CountDownLatch(1);
        Integer id = TaskExecutor.submitTask(sleeper(started, interrupted));
        assertTrue(started.await(5, TimeUnit.SECONDS));
        TaskExecutor.cancelTask(-1);
        TaskExecutor.cancelTask(id);
        assertTrue(interrupted.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void cancelAllInterruptsEveryRunningTask() throws Exception {
        final CountDownLatch started = new CountDownLatch(3);
        final CountDownLatch interrupted = new CountDownLatch(3);
        for (int i = 0; i < 3; i++) {
            TaskExecutor.submitTask(sleeper(started, interrupted));
        }
        assertTrue(started.await(5, TimeUnit.SECONDS));
        TaskExecutor.cancelAll();
        assertTrue(interrupted.await(5, TimeUnit.SECONDS));
    }

    /** A task that counts its start, sleeps, and counts its interruption. */
    private static Runnable sleeper(CountDownLatch started, CountDownLatch interrupted) {
        return () -> {
            started.countDown();
            try {
                Thread.sleep(10000);
            } catch (InterruptedException e) {
                interrupted.countDown();
            }
        };
    }

    @Test
    public void brandNamesAndStrings() {
        ShadowBuild.setManufacturer("Xiaomi");
        assertEquals("小米", BrandNameMapper.getInstance().getBrandName());
        ShadowBuild.setManufacturer("Acme");
        assertEquals("其他", BrandNameMapper.getInstance().getBrandName());

        assertEquals("home wifi", StringUtils.removeSurrounding("\"home wifi\"", "\""));
        assertEquals("home wifi", StringUtils.removeSurrounding("home wifi", "\""));
        assertTrue(StringUtils.contentEquals(new StringBuilder("1"), "1"));
        assertTrue(StringUtils.isBlank(" \t"));
        assertTrue(CommonUtils.isBlankOrNull(" NULL "));
        assertFalse(CommonUtils.isBlankOrNull("nil"));
        assertTrue(CommonUtils.randomString(8).matches("[a-zA-Z0-9]{8}"));
    }
}
