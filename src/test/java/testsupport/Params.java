package testsupport;

import ad.config.OnlineParamsManager;
import ad.core.AdSdk;
import app.adfilter.OnlineParamKeys;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

/**
 * Online params as the server sends them: a test sets one on the backend stand-in and the app
 * loads the group again. Tests that set any reset them after.
 */
public final class Params {
    private Params() {
    }

    public static void set(String key, String value) {
        Backend.SERVER.setParam(key, value);
        // Null and empty both mean unset; read normalizes the same way so the two compare.
        String expected = value == null || value.isEmpty() ? null : value;
        // Reloads the group until the app's copy matches, at most five times; each load waits for
        // its callback.
        for (int tries = 0; tries < 5 && !Objects.equals(expected, read(key)); tries++) {
            AtomicBoolean loaded = new AtomicBoolean();
            OnlineParamsManager.getInstance().load(AdSdk.INSTANCE.getGroupKey$adp_release(), changed -> {
                loaded.set(true);
                return Unit.INSTANCE;
            });
            Backend.await("params load", loaded::get);
        }
        // Still different after five loads fails the test.
        if (!Objects.equals(expected, read(key))) {
            throw new AssertionError("param " + key + " not loaded");
        }
    }

    private static String read(String key) {
        String value = OnlineParamKeys.INSTANCE.getOnlineParams(key);
        return value == null || value.isEmpty() ? null : value;
    }

    public static void reset() {
        Backend.SERVER.resetParams();
    }
}
