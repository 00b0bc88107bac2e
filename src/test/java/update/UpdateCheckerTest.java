package update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;

import network.ServiceLocator;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
    /**
     * The one answer an update check gave.
     */
    static final class Answer implements UpdateCallback {
        /**
         * Each callback sets kind last; await polls kind, and the atomic write publishes info, msg
         * and error written before it.
         */
        final AtomicReference<String> kind = new AtomicReference<>();
        UpdateInfo info;
        String msg;
        Throwable error;

        @Override
        public void onError(String msg, Throwable t) {
            this.msg = msg;
            this.error = t;
            kind.set("error");
        }

        @Override
        public void onUpdateAvailable(UpdateInfo info) {
            this.info = info;
            kind.set("update");
        }

        @Override
        public void onNoUpdate() {
            kind.set("none");
        }
    }

    @BeforeClass
    public static void startBackend() {
        // Touching SERVER runs Backend's static setup, starting the server and setting the base
        // URL before any check.
        Backend.SERVER.baseUrl();
    }

    private static Answer check(Context context) {
        Answer answer = new Answer();
        UpdateChecker.update(context, answer);
        // Fails after five seconds without an answer.
        Backend.await("update answer", () -> answer.kind.get() != null);
        return answer;
    }

    private static void installedVersionCode(int code) {
        Context app = RuntimeEnvironment.getApplication();
        // The checker's input: 3 is below the served release, 12 is not.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = code;
    }

    @Test
    public void anOlderVersionGetsTheLatestReleaseAndTheLatestGetsNone() {
        installedVersionCode(3);
        Answer older = check(RuntimeEnvironment.getApplication());
        assertEquals("update", older.kind.get());
        assertEquals("1.2.0", older.info.versionNumber);
        assertTrue(older.info.forceUpgrade);
        assertEquals("Update", older.info.promptConfirmButtonText);

        installedVersionCode(12);
        assertEquals("none", check(RuntimeEnvironment.getApplication()).kind.get());
    }

    @Test
    public void aRefusedPackageOrAFailedRequestIsAnError() {
        // Only the package name changes; the backend refuses a package it doesn't know with a
        // message and no throwable.
        Context unknown = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.unknown.app";
            }
        };
        Answer refused = check(unknown);
        assertEquals("error", refused.kind.get());
        assertEquals("unknown package", refused.msg);
        assertNull(refused.error);

        // Nothing is expected to listen on port 1 of the loopback address, so the request fails
        // and the error carries a throwable.
        System.setProperty(ServiceLocator.BASE_URL_SETTING, "http://127.0.0.1:1/");
        try {
            Answer failed = check(RuntimeEnvironment.getApplication());
            assertEquals("error", failed.kind.get());
            assertNotNull(failed.error);
        } finally {
            // Restored in finally so later tests reach the backend again.
            System.setProperty(ServiceLocator.BASE_URL_SETTING, Backend.SERVER.baseUrl());
        }
    }
}
