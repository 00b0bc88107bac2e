package app.adfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;

import app.download.sdk.SdkConfig;
import app.download.sdk.SdkManager;
import com.pelrizo.app.utils.GdtInstallTracker;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppLifecycleTest {
    public static class IgnoredActivity extends Activity {
    }

    /**
     * The tracker's private static prefs field is read by reflection, so this breaks if that field
     * is renamed.
     */
    private static SharedPreferences trackerPrefs() throws Exception {
        Field prefs = GdtInstallTracker.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        return (SharedPreferences) prefs.get(null);
    }

    private static int returns() throws Exception {
        // Returns 0 when the key has never been written.
        return trackerPrefs().getInt("gdt_install_open_foreground", 0);
    }

    /**
     * The monitor as a new process has it: no activity started yet.
     */
    @Before
    public void coldStart() throws Exception {
        // Both fields are static and outlive a single test, so each test starts from a cold start
        // and not from the previous test's state.
        AppLifecycleMonitor.appCount = 0;
        Field first = AppLifecycleMonitor.class.getDeclaredField("first");
        first.setAccessible(true);
        first.set(null, true);
    }

    @Test
    public void aReturnAfterLeavingCountsAndTheColdStartDoesNot() throws Exception {
        // Counts are compared against the value read here, not against 0, because the stored count
        // is not cleared between tests.
        int before = returns();
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        // The first start after a cold start must not count as a return.
        assertEquals(before, returns());

        // Taken before the stop, so the stored background time can only be equal to or later than
        // it.
        long left = System.currentTimeMillis();
        activity.pause().stop();
        assertTrue(CommonPreferences.INSTANCE.getAppBackgroundTime() >= left);

        // Restarting the same stopped activity is the one return that counts.
        activity.start();
        assertEquals(before + 1, returns());
    }

    @Test
    public void recreatingTheOnlyActivityIsNeitherALeaveNorAReturn() throws Exception {
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        int before = returns();
        long background = CommonPreferences.INSTANCE.getAppBackgroundTime();
        // A recreate destroys and creates the only activity. The count must stay at 1, with no
        // background time or return recorded.
        activity.recreate();
        assertEquals(before, returns());
        assertEquals(background, CommonPreferences.INSTANCE.getAppBackgroundTime());
        assertEquals(1, AppLifecycleMonitor.appCount);
    }

    @Test
    public void anIgnoredActivityDoesNotCount() throws Exception {
        SdkConfig.SdkConfigBuilder builder = new SdkConfig.SdkConfigBuilder();
        SdkConfig started = SdkManager.instance.getConfig();
        builder.setApplication(started.getApplication());
        builder.setAppName(started.getAppName());
        builder.setCityCode(started.getCityCode());
        builder.setLatitude(started.getCityCode());
        builder.setLongitude(started.getCityCode());
        builder.setUserId(started.getUserId());
        builder.setIgnoreActivity(Collections.singletonList(IgnoredActivity.class.getName()));
        SdkManager.instance.setConfig(builder.build());

        // One activity is started and stopped first so that a counted start would look like a
        // return; the ignored one must leave both the count and the returns unchanged.
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        int before = returns();
        Robolectric.buildActivity(IgnoredActivity.class).setup();
        assertEquals(0, AppLifecycleMonitor.appCount);
        assertEquals(before, returns());
    }
}
