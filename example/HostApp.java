/*
 * The example host app, run under Robolectric by the README's start command: it starts the SDK,
 * registers LockScreenReceiver as a host app's service would, turns the screen off and prints what
 * the lock-screen news screen then shows, fetched from the stub servers. It asserts nothing.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sh.sdk.shareinstall.R;
import com.sh.sdk.shareinstall.Stub;
import com.sh.sdk.shareinstall.app.AppContext;
import com.zalvabex.news.bean.LockScreenConfig;
import com.zalvabex.news.receiver.LockScreenReceiver;
import com.zalvabex.news.ui.LockScreenNewsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HostApp {

    @Test
    public void run() throws Exception {
        // Stub.start comes first, because the lock-screen screen reached later fetches its news
        // from the stub servers.
        Stub.start();
        Application app = RuntimeEnvironment.getApplication();
        // The emulated device has no android id of its own; a real one always has.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1c0ffee0d1b2c3");
        // The host app's manifest gives its app key as meta-data.
        Bundle metaData = new Bundle();
        // The key name must equal the one AppInfoUtils.getAppKey reads, or the SDK sees an empty
        // app key.
        metaData.putString("com.sh.sdk.shareinstall.APP_KEY", "demo-app-key");
        // Robolectric's package manager hands out this internal package info, so setting its
        // metaData here is what a later getApplicationInfo with GET_META_DATA returns.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        // init must run before the receiver fires, since the SDK's managers and getContext are
        // wired up and stored here.
        AppContext.getInstance().init(app);

        LockScreenConfig config = new LockScreenConfig();
        // Task times are in epoch seconds: a start one minute ago and an end one hour ahead, so
        // the current time falls inside the window.
        long now = System.currentTimeMillis() / 1000;
        config.setTaskTime(Arrays.asList(String.valueOf(now - 60), String.valueOf(now + 3600)));
        LockScreenReceiver receiver = new LockScreenReceiver();
        receiver.setLaunchParams(config, null, "demo-app-key");
        // ACTION_SCREEN_OFF only reaches receivers registered at runtime, which is why the
        // receiver is registered in code and not declared.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        app.registerReceiver(receiver, filter);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Draining the main looper delivers the queued broadcast, so the receiver has run before
        // the started activity is read below.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The system's part: start the activity that the receiver asked for.
        LockScreenNewsActivity activity = Robolectric.buildActivity(LockScreenNewsActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        final ListView list = activity.findViewById(R.id.lv);
        // The rows arrive asynchronously from a worker thread, so the adapter is polled until it
        // holds at least one row.
        Stub.await("the news rows", () -> list.getAdapter().getCount() > 0);

        System.out.println(text(activity, R.id.tv_time) + "  " + text(activity, R.id.tv_day) + "  " + text(activity, R.id.tv_week));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row for each position, so
            // nothing is reused between prints.
            View row = list.getAdapter().getView(i, null, list);
            System.out.println(text(row, R.id.tv_title) + "  |  " + text(row, R.id.tv_source));
        }
    }

    /**
     * Takes either a View or an Activity; any other object, or an id whose view is not a TextView,
     * throws ClassCastException.
     */
    private static CharSequence text(Object parent, int id) {
        View view = parent instanceof View ? ((View) parent).findViewById(id) : ((android.app.Activity) parent).findViewById(id);
        return ((TextView) view).getText();
    }
}
