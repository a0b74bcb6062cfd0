/*
 * Starts one stub server process per JVM and points the library's news, ads and config URLs at it
 * through system properties. start runs before every test but launches the server only once.
 * reported fetches the stub's /reports log and counts exact matches. await polls a condition for
 * up to 15 seconds, moving the main looper 20 ms each turn so callbacks posted to it run.
 */
package com.sh.sdk.shareinstall;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * Runs stubs/StubServer.java once for the whole run and points the library's server settings at
 * it; waits for answers by idling the main looper and moving its clock on.
 */
public class Stub {

    /**
     * Null until the first start succeeds; the synchronized start keeps two callers from launching
     * two servers.
     */
    private static String base;

    public static synchronized String start() throws Exception {
        if (base == null) {
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            // Runs the source file with this JVM's own java binary and asks for port 0.
            final Process process = new ProcessBuilder(java, "stubs/StubServer.java", "0")
                    .redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            // Blocks until the server prints its first line, which must carry its address.
            String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
            if (line == null || !line.startsWith("stub server listening on ")) {
                throw new IllegalStateException("stub server did not start: " + line);
            }
            base = line.substring("stub server listening on ".length());
        }
        // Reset on every call because a test may point a property elsewhere, as deadUrl callers
        // do.
        System.setProperty("zalvabex.news.url", base + "/NewsCenter/locksc");
        System.setProperty("zalvabex.ads.url", base + "/export/VSqqAf.api");
        System.setProperty("shareinstall.config.url", base + "/config");
        return base;
    }

    /**
     * How often the stub has recorded this line so far: a report GET as its path and query, or
     * "ads passBack=..." for an ad request.
     */
    public static int reported(String line) throws Exception {
        int count = 0;
        // Requires start to have run, since base is null before it.
        try (Scanner scanner = new Scanner(new URL(base + "/reports").openStream(), StandardCharsets.UTF_8.name())) {
            while (scanner.hasNextLine()) {
                if (scanner.nextLine().equals(line)) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Waits until the stub has recorded the line once more than it had. */
    public static void awaitReport(String line, int before) throws Exception {
        // before is a count taken earlier: with before 2 it waits for a third record.
        await(line, () -> reported(line) > before);
    }

    public static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // The looper is moved first so main-thread callbacks run before the check. The sleep
            // gives background threads time to work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // Throws an AssertionError naming what was awaited.
        fail("timed out waiting for " + what);
    }
}
