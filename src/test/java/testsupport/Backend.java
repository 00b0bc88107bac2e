package testsupport;

import backend.BackendServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import network.ServiceLocator;

import org.robolectric.shadows.ShadowLooper;

/**
 * The backend stand-in, started once for the test run; the app reaches it through the
 * network.baseUrl setting. A test class touches SERVER before the app starts.
 */
public final class Backend {
    public static final BackendServer SERVER;

    static {
        try {
            // A static initializer cannot throw a checked exception, so a failed start becomes
            // unchecked and fails class loading.
            SERVER = BackendServer.start(Paths.get(BackendServer.DATA_DIR));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The app must read this after it is set, which is why a test class touches SERVER before
        // the app starts.
        System.setProperty(ServiceLocator.BASE_URL_SETTING, SERVER.baseUrl());
    }

    private Backend() {
    }

    /**
     * Runs the main looper until condition holds, failing after five seconds.
     */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Callbacks posted to the main looper run only here; without it a condition waiting on
            // main-thread work never holds.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is restored before the wait fails.
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }
}
