package app.ads.kuaishou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import ads.core.AdFormType;
import ads.core.AdRepository;
import ads.core.AdSourceType;
import app.ads.mediation.sdk.kuaishou.formats.InfoLoader;
import app.ads.mediation.sdk.kuaishou.formats.InterstitialLoader;
import app.calralin.loader.KsAdInfo;
import app.calralin.wrapper.NativeAdWrapper;
import backend.BackendServer;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.pelrizo.support.adp.videocache.reflect.KsRewardReporter;
import e.e.a.a.a.p.pair.IntPair;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;
import testsupport.Events;
import testsupport.Served;

@RunWith(RobolectricTestRunner.class)
public class KuaishouLoadersTest {
    private Activity activity;

    @BeforeClass
    public static void startBackend() {
        Backend.SERVER.baseUrl();
    }

    @Before
    public void startActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static KsAdInfo served(String adKey) {
        // Uses the first entry the backend serves for this key with source "ks".
        app.ads.sdk.mediation.core.config.info.AdInfo entry = Served.entries(adKey, "ks").get(0);
        return new KsAdInfo(entry.getAdKey(), entry.getAdId(), entry.getAdvertId(), entry.getPrice(), "ks", "4",
                entry.getSuggestedList(), entry.getCustomList(), null, "", "", "ks");
    }

    private static KsAdInfo noAd(String adKey) {
        List<String> none = Collections.emptyList();
        // An empty advert id and empty lists give a load that fails rather than one that yields an
        // ad.
        return new KsAdInfo(adKey, 1, "", "1", "ks", "4", none, none, null, "", "", "ks");
    }

    private static int hits(KsAdInfo info) {
        // Number of show-tracking requests the backend has received for this ad's key and id.
        return Backend.SERVER.requests("/track/" + info.getAdKey() + "/" + info.getAdId() + "/show").size();
    }

    @Test
    public void fullScreenVideoShowsClosesAndStoresItsMaterial() {
        Events events = new Events();
        KsAdInfo info = served("full_main");
        FullScreenVideoLoader loader = new FullScreenVideoLoader(info, activity);
        loader.setListener(events);
        loader.loadAd(events.result());
        events.awaitLoaded();
        assertTrue(events.loaded);
        loader.show(activity);
        events.await("close");
        assertEquals(Arrays.asList("loaded", "show", "close"), events.seen);
        // The material is stored asynchronously after the show, so it is polled for by bundle.
        Backend.await("material", () -> AdRepository.INSTANCE.getByBundle("com.ads.ks.ks.full.112") != null);
        assertEquals("ks", AdRepository.INSTANCE.getByBundle("com.ads.ks.ks.full.112").getAdSourceType());

        // the exposure's tracking list has reached the backend with the show
        Backend.await("tracking hit", () -> hits(info) == 1);

        Events none = new Events();
        FullScreenVideoLoader empty = new FullScreenVideoLoader(noAd("full_main"), activity);
        empty.setListener(none);
        empty.loadAd(none.result());
        none.awaitLoaded();
        assertFalse(none.loaded);
        // A failed load reports only its error code, with no loaded, show or close events.
        assertEquals(Arrays.asList("error 40003"), none.seen);
    }

    @Test
    public void rewardedVideoPlaysThroughAndReportsItsMetadata() {
        Events events = new Events();
        RewardVideoLoader loader = new RewardVideoLoader(served("reward_main"), activity);
        // The rewarded loader takes its listener through receive rather than setListener.
        loader.receive(events);
        loader.loadAd(events.result());
        events.awaitLoaded();
        loader.show(activity);
        events.await("close");
        // Completion and reward must both arrive before close.
        assertEquals(Arrays.asList("loaded", "show", "complete", "reward", "close"), events.seen);
        // Once shown, the rewarded ad can no longer be shown again.
        assertFalse(loader.isValid());

        KsRewardReporter reporter = new KsRewardReporter((KsRewardVideoAd) loader.getNativeAd(), "reward_main");
        assertEquals(1, reporter.getKSAdType());
        assertEquals("com.ads.ks.ks.reward.117://open", reporter.getAdScheme());
        // The count taken before reporting lets the wait detect this report even when earlier
        // tests have already posted to the same path.
        int reports = Backend.SERVER.requests("/report/ad").size();
        reporter.rewardReport("show", null, "req-ks");
        Backend.await("report", () -> Backend.SERVER.requests("/report/ad").size() > reports);
        List<BackendServer.Recorded> sent = Backend.SERVER.requests("/report/ad");
        // The newest recorded request is the one this report produced.
        BackendServer.Recorded report = sent.get(sent.size() - 1);
        assertEquals("com.ads.ks.ks.reward.117", report.params.get("bundle"));
        assertEquals("ks", report.params.get("sdkType"));
    }

    @Test
    public void infoAdGivesItsViewAndTheWrapperReadsItsMetadata() {
        Events events = new Events();
        KsAdInfo info = served("info_main");
        InfoLoader loader = new InfoLoader(info, new IntPair(0, 0), activity);
        loader.loadAd(events.result());
        events.awaitLoaded();
        assertTrue(events.loaded);
        // Attaching the view is what triggers its show tracking, with no separate show call.
        activity.setContentView(loader.getAdView());
        Backend.await("material", () -> AdRepository.INSTANCE.getByBundle("com.ads.ks.ks.info.127") != null);
        // its show and click tracking reach the backend at once, with no later ad
        Backend.await("tracking hit", () -> hits(info) == 1);
        loader.getAdView().performClick();
        String click = "/track/" + info.getAdKey() + "/" + info.getAdId() + "/click";
        Backend.await("click hit", () -> Backend.SERVER.requests(click).size() == 1);

        Events none = new Events();
        new InfoLoader(noAd("info_main"), new IntPair(0, 0), activity).loadAd(none.result());
        none.awaitLoaded();
        assertFalse(none.loaded);
    }

    @Test
    public void wrappersReadTheChainAndGiveBlankWhereItBreaks() {
        Events events = new Events();
        InfoLoader loader = new InfoLoader(served("info_main"), new IntPair(0, 0), activity);
        loader.loadAd(events.result());
        events.awaitLoaded();
        // getValue returns the underlying SDK ad, which the wrapper reads directly.
        KsNativeAd ad = (KsNativeAd) loader.getValue();
        NativeAdWrapper wrapper = new NativeAdWrapper(ad, "1", AdFormType.INFO, AdSourceType.KS);
        assertEquals("com.ads.ks.ks.info.127", wrapper.getAdBundle(ad));
        assertEquals("App ks_info_127", wrapper.getAdName(ad));
        assertEquals("KS advertiser of ks_info_127", wrapper.getAdCompany(ad));
        assertEquals("Ad of ks_info_127", wrapper.getAdDesc(ad));
        assertEquals("https://img.example/com.ads.ks.ks.info.127.png", wrapper.getAdIcon(ad));
        assertEquals("https://dl.example/com.ads.ks.ks.info.127.apk", wrapper.getAdDownloadUrl(ad));
        assertTrue(wrapper.getAdVersion(ad).startsWith("1."));
        Object broken = new Object();
        // An object of the wrong type, or null, must give an empty string rather than throw.
        assertEquals("", wrapper.getAdBundle(broken));
        assertEquals("", wrapper.getAdDownloadUrl(null));
    }

    @Test
    public void interstitialAndSplashShowAndEnd() {
        Events events = new Events();
        InterstitialLoader interstitial = new InterstitialLoader(served("interstitial_main"), activity);
        interstitial.setListener(events);
        interstitial.loadAd(events.result());
        events.awaitLoaded();
        interstitial.show(activity);
        events.await("close");
        assertEquals(Arrays.asList("loaded", "show", "close"), events.seen);

        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        AtomicBoolean ended = new AtomicBoolean();
        Events splashEvents = new Events();
        // The end callback is the only signal the splash has finished; the test waits on it.
        SplashLoader splash = new SplashLoader(container, served("splash_main"), null, activity, () -> {
            ended.set(true);
            return Unit.INSTANCE;
        });
        splash.loadAd(splashEvents.result());
        splashEvents.awaitLoaded();
        splash.show();
        Backend.await("splash end", ended::get);
    }
}
