package com.pelrizo.app.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import ad.sdk.core.ads.impl.provider.FullScreenAdProvider;
import app.download.sdk.SdkManager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class FullScreenManagersTest {
    private Activity activity;

    @BeforeClass
    public static void startBackend() {
        Backend.SERVER.baseUrl();
    }

    @Before
    public void startActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Loading picks its sources from the config, so each test waits for it.
        Backend.await("config", () -> SdkManager.instance.getFetcher().isConfigLoaded());
    }

    /**
     * Waits until the manager's provider holds a loaded ad.
     */
    private static void awaitLoaded(Class<?> manager) throws Exception {
        // "ad" is a static field holding the manager's provider, whose private cache list is
        // non-empty once an ad has loaded.
        Field ad = manager.getDeclaredField("ad");
        ad.setAccessible(true);
        Field cache = FullScreenAdProvider.class.getDeclaredField("cache");
        cache.setAccessible(true);
        Object provider = ad.get(null);
        Backend.await("a loaded ad", () -> {
            try {
                return !((List<?>) cache.get(provider)).isEmpty();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    private static Function0<Unit> counting(AtomicInteger ends) {
        return () -> {
            ends.incrementAndGet();
            return Unit.INSTANCE;
        };
    }

    @Test
    public void fullScreenAdShowsOnceAndEndRunsWhenItCloses() throws Exception {
        FullScreenAdManager.instance.load(activity);
        awaitLoaded(FullScreenAdManager.class);
        AtomicInteger first = new AtomicInteger();
        AtomicInteger second = new AtomicInteger();
        // Only one ad is loaded. The first show takes it and its end runs on close, while the
        // second finds none and runs its end at once.
        FullScreenAdManager.instance.show(false, counting(first));
        FullScreenAdManager.instance.show(false, counting(second));
        assertEquals(0, first.get());
        assertEquals(1, second.get());
        Backend.await("close", () -> first.get() == 1);

        // A release right after load must stop that load, so the later show finds no ad and ends
        // immediately.
        FullScreenAdManager.instance.release();
        FullScreenAdManager.instance.load(activity);
        FullScreenAdManager.instance.release();
        AtomicInteger none = new AtomicInteger();
        FullScreenAdManager.instance.show(false, counting(none));
        assertEquals(1, none.get());
    }

    @Test
    public void interstitialShowsOnceAndEndRunsWhenItCloses() throws Exception {
        InterstitialAdManager.instance.load(activity);
        awaitLoaded(InterstitialAdManager.class);
        AtomicInteger first = new AtomicInteger();
        AtomicInteger second = new AtomicInteger();
        // The same order holds for the interstitial manager, where only one show gets the loaded
        // ad.
        InterstitialAdManager.instance.show("home", counting(first));
        InterstitialAdManager.instance.show("home", counting(second));
        assertEquals(0, first.get());
        assertEquals(1, second.get());
        Backend.await("close", () -> first.get() == 1);

        InterstitialAdManager.instance.release();
        InterstitialAdManager.instance.load(activity);
        // Releasing after the new load leaves nothing to show, so the end below runs at once.
        InterstitialAdManager.instance.release();
        AtomicInteger none = new AtomicInteger();
        InterstitialAdManager.instance.show("home", counting(none));
        assertEquals(1, none.get());
    }
}
