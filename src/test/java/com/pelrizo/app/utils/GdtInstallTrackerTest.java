package com.pelrizo.app.utils;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.os.SystemClock;

import analytics.report.EventReporter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import testsupport.Backend;
import testsupport.Params;

@RunWith(RobolectricTestRunner.class)
public class GdtInstallTrackerTest {
    @BeforeClass
    public static void startBackend() {
        Backend.SERVER.baseUrl();
    }

    @After
    public void resetParams() {
        Params.reset();
    }

    private static SharedPreferences prefs() throws Exception {
        // prefs is a private static field, read by reflection to seed the stored counts.
        Field prefs = GdtInstallTracker.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        return (SharedPreferences) prefs.get(null);
    }

    /**
     * Robolectric's wall clock starts in 1970; the tracker's days are the real ones.
     */
    @Before
    public void realTime() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    @Test
    public void theListedCountOfTheDaySchedulesTheDialogAndItsAnswerIsReported() throws Exception {
        // With this config the 1st and 3rd events of a day schedule the dialog 3 seconds later,
        // and the 2nd does not.
        Params.set("gdt_open_install_config", "{'time':3,'first':[1,3],'second':[5]}");
        List<String> events = new ArrayList<>();
        // The listener is added to the shared EventReporter and records each event name with its
        // map as text.
        EventReporter.addListener((event, map) -> events.add(event + " " + map));

        // the counts of an earlier day restart
        prefs().edit().putLong("gdt_install_open_time", 0L).putInt("gdt_install_open_start", 7).commit();
        // The seeded time 0 lies on an earlier day, so the stored start of 7 is dropped and this
        // event counts as the first.
        GdtInstallTracker.instance.onAdEvent(1);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0, events.size());
        // The report arrives exactly 3 seconds after the event, matching 'time'.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, events.size());
        assertEquals("ad_gdt_install_open {label=广点通没有可以安装或激活的应用}", events.get(0));

        // A second event is not listed, so nothing is reported even after 5 seconds.
        GdtInstallTracker.instance.onAdEvent(1);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, events.size());
        // The third event is listed, so one more report follows.
        GdtInstallTracker.instance.onAdEvent(1);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(2, events.size());
    }
}
