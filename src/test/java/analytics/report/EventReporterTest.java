package analytics.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelrizo.a.AppReportDelegate;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import testsupport.Backend;
import testsupport.Params;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {
    @BeforeClass
    public static void startBackend() {
        // The returned URL is discarded; the call is made so the shared backend is running before
        // the first test in the class.
        Backend.SERVER.baseUrl();
    }

    @After
    public void resetParams() {
        // Values set through Params by one test would otherwise carry into the next.
        Params.reset();
    }

    /**
     * Only messages logged under the "analytics" tag, in the order they were logged.
     */
    private static List<String> logged() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("analytics")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void eventsReachTheListenersThenTheDelegateOnlyOnceInitialised() throws Exception {
        List<String> heard = new ArrayList<>();
        EventReporter.addListener((event, map) -> heard.add(event + " " + map));
        HashMap<String, String> label = new HashMap<>(Collections.singletonMap("label", "x"));

        EventReporter.reportEvent(RuntimeEnvironment.getApplication(), "after_start", label);
        assertEquals(Collections.singletonList("after_start {label=x}"), heard);
        assertTrue(logged().contains("event after_start {label=x}"));

        // Clearing the static "reporter" field puts EventReporter back into its uninitialised
        // state, so the next event must reach no listener.
        Field reporter = EventReporter.class.getDeclaredField("reporter");
        reporter.setAccessible(true);
        reporter.set(null, null);
        EventReporter.reportEvent(RuntimeEnvironment.getApplication(), "before_init", label);
        assertEquals(1, heard.size());
        // Re-initialises so later tests find a reporter in place again.
        EventReporter.init(RuntimeEnvironment.getApplication(), new AppReportDelegate());
    }

    @Test
    public void aResumeWithChangedParamsHandsThemToTheDelegate() {
        Params.set("campaign", "1");
        Backend.SERVER.setParam("campaign", "2");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EventReporter.onActivityResume(activity);
        // The config line is logged asynchronously after the resume, so it is polled for rather
        // than read once.
        Backend.await("new params", () -> logged().stream().anyMatch(m -> m.startsWith("config {") && m.contains("campaign=2")));
        assertTrue(logged().contains("resume " + Activity.class.getName()));
    }
}
