package app.adfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ads.config.FilterAdInfo;
import com.pelrizo.support.adp.videocache.MultiVideoAdCache;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.Params;

@RunWith(RobolectricTestRunner.class)
public class AdFilterManagerTest {
    @BeforeClass
    public static void startBackend() {
        Backend.SERVER.baseUrl();
    }

    @After
    public void resetParams() {
        Params.reset();
    }

    /**
     * Starts one update and blocks until its callback has run, returning the flag the callback
     * received.
     */
    private static boolean update() {
        AtomicReference<Boolean> applied = new AtomicReference<>();
        AdFilterManager.INSTANCE.extraUpdateSDKAdFilterConfig(true, ok -> {
            applied.set(ok);
            return Unit.INSTANCE;
        });
        Backend.await("filter update", () -> applied.get() != null);
        return applied.get();
    }

    @Test
    public void riskFilterIsFetchedOnlyWhenTheProbabilityAllowsAndWithinItsWindow() {
        // with no probability it reports at once, as no request is made
        Params.set("filter_ad_update_probabity", null);
        AtomicReference<Boolean> direct = new AtomicReference<>();
        AdFilterManager.INSTANCE.extraUpdateSDKAdFilterConfig(true, ok -> {
            direct.set(ok);
            return Unit.INSTANCE;
        });
        assertEquals(Boolean.TRUE, direct.get());

        // The key is spelt exactly as the manager reads it; "100" makes the request happen.
        Params.set("filter_ad_update_probabity", "100");
        assertTrue(update());
        assertEquals("1", AdFilterManager.INSTANCE.getAdFilterConfig().getGt());
        assertEquals("Some ads are paused on this device", ShadowToast.getTextOfLatestToast());

        // A validity time of -1 puts the fetched filter outside its window, so the update reports
        // false.
        Params.set("shield_valid_time", "-1");
        assertFalse(update());
    }

    @Test
    public void theStartSetsTheScopeFilter() {
        // The scope filter is set asynchronously during startup, so it is polled for until
        // present.
        Backend.await("scope filter", () -> MultiVideoAdCache.Companion.getFilterScope() != null);
        assertNotNull(MultiVideoAdCache.Companion.getFilterScope().getDisableKeys().getKs());
        assertEquals("150", MultiVideoAdCache.Companion.getFilterScope().getDisableKeys().getKs().get(0).getMin());
    }

    @Test
    public void filterEntriesHashAsTheyCompare() {
        // Equal FilterAdInfo instances must also hash equal, or lookups in hash-based sets miss
        // them.
        assertTrue(new HashSet<>(List.of(new FilterAdInfo())).contains(new FilterAdInfo()));
    }
}
