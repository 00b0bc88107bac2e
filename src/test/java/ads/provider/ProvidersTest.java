package ads.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import ads.core.adapter.AdAdapter;
import ads.tencent.formats.InterstitialAdapter;
import ads.tencent.formats.NativeAdapter;
import ads.tencent.model.AdInfo;
import app.ads.mediation.sdk.kuaishou.formats.InfoLoader;
import app.download.sdk.SdkManager;
import backend.BackendServer;
import e.e.a.a.a.p.pair.IntPair;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {
    private Activity activity;

    @BeforeClass
    public static void startBackend() {
        Backend.SERVER.baseUrl();
    }

    @Before
    public void startActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Backend.await("config", () -> SdkManager.instance.getFetcher().isConfigLoaded());
    }

    /**
     * Loads through a provider and waits for what it hands back.
     */
    private static <T> T load(Consumer<Function1<T, Unit>> loadAd) {
        AtomicReference<T> adapter = new AtomicReference<>();
        AtomicBoolean done = new AtomicBoolean();
        loadAd.accept(result -> {
            adapter.set(result);
            done.set(true);
            return Unit.INSTANCE;
        });
        Backend.await("provider", done::get);
        return adapter.get();
    }

    private static String placement(AdAdapter<?, ?> adapter) {
        return adapter.getAd().getAdvertId();
    }

    private static boolean notice(String token, String reason) {
        for (BackendServer.Recorded sent : Backend.SERVER.requests("/bid/notice")) {
            if (token.equals(sent.params.get("tk")) && reason.equals(sent.params.get("reason"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void eachProviderHandsBackTheBestEntryThatHasAnAd() {
        IntPair size = new IntPair(0, 0);
        assertEquals("gt_bid_banner_104", placement(load(cb -> new BannerProvider(size, activity).loadAd("banner_main", cb))));
        FrameLayout container = new FrameLayout(activity);
        assertEquals("gt_bid_splash_109", placement(load(cb -> new SplashProvider(container, size, activity, () -> Unit.INSTANCE).loadAd("splash_main", cb))));
        RewardProvider reward = new RewardProvider(activity);
        reward.checkRewardKey();
        assertEquals("gt_bid_reward_119", placement(load(cb -> reward.loadAd("reward_main", cb))));
        assertEquals("gt_bid_interstitial_124", placement(load(cb -> new InterstitialProvider(activity).loadAd("interstitial_main", cb))));

        // the full-screen bid and the 400 entry get no ad, so the 300 one is handed back
        AdAdapter<?, ?> full = load(cb -> new FullScreenProvider(activity).loadAd("full_main", cb));
        assertTrue(full instanceof InterstitialAdapter);
        assertEquals("gt_full_111", placement(full));

        // info is not among the bidding placements: no key, no bid
        InfoProvider info = new InfoProvider(size, activity);
        assertNull(info.getKey());
        AdAdapter<?, ?> infoAdapter = load(cb -> info.loadAd("info_main", cb));
        assertTrue(infoAdapter instanceof NativeAdapter);
        assertEquals("gt_info_126", placement(infoAdapter));
        for (BackendServer.Recorded bid : Backend.SERVER.requests("/bid")) {
            assertTrue(!"tk-info-129".equals(bid.params.get("tk")));
        }

        assertNull(load(cb -> info.loadAd("info_empty", cb)));
    }

    @Test
    public void anAdapterThatNeverGetsReadyIsGivenUpAfterTheTimeout() {
        System.setProperty("adnetwork.latencyMs.gdt", "15000");
        try {
            AtomicReference<Object> adapter = new AtomicReference<>();
            new InfoProvider(new IntPair(0, 0), activity).loadAd("info_main", result -> {
                adapter.set(result);
                return Unit.INSTANCE;
            });
            ShadowLooper.idleMainLooper();
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            assertNull(adapter.get());
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            Backend.await("the KS entry", () -> adapter.get() != null);
            assertTrue(adapter.get() instanceof InfoLoader);
        } finally {
            System.clearProperty("adnetwork.latencyMs.gdt");
        }
    }

    @Test
    public void theBidTriedFirstWinsAndTheOtherBiddersAreToldTheyLost() {
        AdAdapter<?, ?> winner = load(cb -> new InterstitialProvider(activity).loadAd("interstitial_main", cb));
        AdInfo bid = (AdInfo) winner.getAd();
        assertEquals("500", bid.getPrice());
        assertEquals("400", bid.getNext().getPrice());
        Backend.await("LOW_PRICE notice", () -> notice("tk-interstitial-130", "LOW_PRICE"));

        load(cb -> new FullScreenProvider(activity).loadAd("full_main", cb));
        Backend.await("NO_DATA notice", () -> notice("tk-full-114", "NO_DATA"));
    }
}
