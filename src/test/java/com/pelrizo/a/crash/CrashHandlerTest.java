package com.pelrizo.a.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import network.ServiceLocator;
import okhttp3.Cache;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    private final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();

    @BeforeClass
    public static void startBackend() {
        Backend.SERVER.baseUrl();
    }

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    private static void crash(Throwable error) throws InterruptedException {
        Thread thread = new Thread(() -> {
            // Runtime errors, JsonParseException among them, are thrown as they are, so the
            // handler sees the error type itself.
            throw error instanceof RuntimeException ? (RuntimeException) error : new RuntimeException(error);
        });
        thread.start();
        // join makes each crash reach the handler before the next line checks the cache.
        thread.join();
    }

    @Test
    public void thirdJsonParseCrashInAMinuteEmptiesTheNetworkCache() throws Exception {
        List<Throwable> reached = Collections.synchronizedList(new ArrayList<>());
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> reached.add(error));
        // the start installs the handler over the one the process had
        CrashHandler.init(RuntimeEnvironment.getApplication());
        Cache cache = ServiceLocator.getClient().cache();
        // The cache must hold something first, or an emptied cache could not be told from one
        // never filled.
        Backend.await("a cached response", () -> {
            try {
                return cache.size() > 0;
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });

        // A non-JSON crash is not counted. Two JSON parse crashes leave the cache alone, and the
        // third empties it and resets the short-term crash count to 0.
        crash(new IllegalStateException("other"));
        crash(new JsonParseException("one"));
        crash(new JsonParseException("two"));
        assertTrue(cache.size() > 0);
        crash(new JsonParseException("three"));
        assertEquals(0, cache.size());
        assertEquals(0, CrashPrefs.getCrashTimeInShort(RuntimeEnvironment.getApplication()));
        // All four crashes still pass on to the handler that was installed before init.
        assertEquals(4, reached.size());
    }
}
