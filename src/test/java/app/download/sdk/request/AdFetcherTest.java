package app.download.sdk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ads.config.FilterAdRegistry;
import ads.tencent.model.AdInfo;
import app.ads.mediation.sdk.other.data.OtherAdInfo;
import app.calralin.loader.KsAdInfo;
import app.calralin.loader.KsAdLoader;
import app.download.sdk.AdResult;
import app.download.sdk.SdkManager;
import com.adsdk.mediation.core.ads.BidAdResult;
import com.adsdk.mediation.core.ads.model.AdBatch;
import com.adsdk.mediation.core.ads.util.PriceParser;
import e.e.a.a.a.p.chain.AdLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class AdFetcherTest {
    /**
     * What a fetch reported: its batches, "empty" or "failed".
     */
    static final class Outcome implements AdObserver {
        List<AdBatch> batches;
        String state;

        @Override
        public void onLoadSuccessful(List<AdBatch> batches) {
            this.batches = batches;
            state = "loaded";
        }

        @Override
        public void onLoadFailed(String[] ids, String msg, Throwable t) {
            // The ids, message and error are ignored, and only the state is checked.
            state = "failed";
        }

        @Override
        public void onLoadEmpty() {
            state = "empty";
        }
    }

    @BeforeClass
    public static void startBackend() {
        Backend.SERVER.baseUrl();
    }

    @Before
    public void awaitConfig() {
        // A fetch resolves keys against the loaded config, so each test waits for it.
        Backend.await("config", () -> SdkManager.instance.getFetcher().isConfigLoaded());
    }

    private static Outcome fetch(String... ids) {
        Outcome outcome = new Outcome();
        // The outcome is read as soon as fetch returns, so these fetches must report before
        // returning.
        SdkManager.instance.fetch(ids, outcome, FetchStrategy.Default.INSTANCE);
        return outcome;
    }

    private static List<String> prices(AdBatch batch) {
        List<String> prices = new ArrayList<>();
        for (AdResult result : batch.getList()) {
            prices.add(result.getPrice());
        }
        return prices;
    }

    @Test
    public void fetchGivesOneBatchPerKeyInTheDataOrder() {
        Outcome outcome = fetch("reward_main", "banner_main");
        assertEquals("loaded", outcome.state);
        assertEquals(2, outcome.batches.size());
        AdBatch reward = outcome.batches.get(0);
        assertEquals("reward_main", reward.getAdKey());
        // The prices and result types follow the entries served for reward_main, 400 down to 100,
        // with one result type per network.
        assertEquals(Arrays.asList("400", "300", "200", "100"), prices(reward));
        assertTrue(reward.getList().get(1) instanceof AdInfo);
        assertTrue(reward.getList().get(2) instanceof KsAdInfo);
        assertTrue(reward.getList().get(3) instanceof OtherAdInfo);
        assertEquals(Arrays.asList("400", "300", "200"), prices(outcome.batches.get(1)));

        // An unknown key reports "empty", but after clear there is no config to resolve against,
        // so the fetch reports "failed".
        assertEquals("empty", fetch("no_such_key").state);
        SdkManager.instance.clear();
        assertEquals("failed", fetch("reward_main").state);
    }

    @Test
    public void entriesWithoutALoaderOrAKsAppIdAreLeftOut() {
        FilterAdRegistry registry = SdkManager.instance.getFilterRegistry();
        // The "tt" resolvers are saved and then restored in finally, because the registry is
        // shared with every later test.
        List<Class<? extends app.download.sdk.resolver.AdResolver>> pangle = registry.getResolvers("tt");
        // With no "tt" resolvers, that network's entries must be left out rather than returned as
        // OtherAdInfo.
        registry.registerResolvers("tt", Collections.emptyList());
        try {
            for (AdResult result : fetch("reward_main").batches.get(0).getList()) {
                assertFalse(result instanceof OtherAdInfo);
            }
        } finally {
            registry.registerResolvers("tt", pangle);
        }

        app.ads.sdk.mediation.core.config.info.AdInfo ksEntry = new app.ads.sdk.mediation.core.config.info.AdInfo(
                "reward_main", 1, "ks_reward", "200", "ks", "4", null, null, null, "", "", null);
        // KsAdLoader resolves this ks entry only while the loaded app config holds a ks app id, so
        // it gives null after clear.
        assertNotNull(new KsAdLoader().resolve(ksEntry));
        SdkManager.instance.clear();
        assertNull(new KsAdLoader().resolve(ksEntry));
    }

    @Test
    public void pricesCompareAsNumbersWithBlankLowest() {
        // These are compared as numbers, because as strings "10" would sort below "9.5".
        assertTrue(PriceParser.INSTANCE.parse("10") > PriceParser.INSTANCE.parse("9.5"));
        // Both null and blank parse to 0.0, the lowest price.
        assertEquals(0.0, PriceParser.INSTANCE.parse(""), 0);
        assertEquals(0.0, PriceParser.INSTANCE.parse(null), 0);
        // A null or blank bound is open. "5" passes with no lower bound, while "5" under a lower
        // bound of "6" and "11" over an upper bound of "10" both fail.
        assertTrue(PriceParser.INSTANCE.inRange("5", null, "10"));
        assertTrue(PriceParser.INSTANCE.inRange("5", "", ""));
        assertFalse(PriceParser.INSTANCE.inRange("5", "6", null));
        assertFalse(PriceParser.INSTANCE.inRange("11", "", "10"));
    }

    @Test
    public void adLoaderDeliversABidWhoseCallbackBringsItsPrice() {
        // The starting value tells a null bid passed to the callback apart from a callback that
        // never ran.
        AtomicReference<Object> blank = new AtomicReference<>("not called");
        new AdLoader(" ").loadAd(bid -> {
            blank.set(bid);
            return Unit.INSTANCE;
        });
        // A blank id still calls back, but with null, and it does so before loadAd returns.
        assertNull(blank.get());

        AtomicReference<BidAdResult> bid = new AtomicReference<>();
        new AdLoader("bd_reward").loadAd(result -> {
            bid.set(result);
            return Unit.INSTANCE;
        });
        // The bid comes back without a price, which reaches setResultCallback only once the bid
        // request answers.
        assertTrue(bid.get().isBidding());
        AtomicReference<AdResult> priced = new AtomicReference<>();
        bid.get().setResultCallback(result -> {
            priced.set(result);
            return Unit.INSTANCE;
        });
        Backend.await("bid", () -> priced.get() != null);
        assertEquals("500", priced.get().getPrice());
    }
}
