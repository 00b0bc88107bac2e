package app.ads.mediation.sdk.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import ads.core.AdRepository;
import app.ads.mediation.sdk.other.data.OtherAdInfo;
import app.ads.mediation.sdk.other.formats.OtherBannerAdapter;
import app.ads.mediation.sdk.other.formats.OtherInterstitialAdapter;
import app.ads.mediation.sdk.other.formats.OtherNativeAdapter;
import app.ads.mediation.sdk.other.formats.OtherRewardAdapter;
import app.ads.mediation.sdk.other.formats.OtherSplashAdapter;
import app.ads.sdk.mediation.core.config.info.AdInfo;
import backend.BackendServer;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.pelrizo.support.adp.videocache.reflect.RewardAdWrapper;
import e.e.a.a.a.p.pair.IntPair;

import java.util.Arrays;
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
public class PangleAdaptersTest {
    private Activity activity;

    @BeforeClass
    public static void startBackend() {
        Backend.SERVER.baseUrl();
    }

    @Before
    public void startActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static OtherAdInfo served(String adKey) {
        // Wraps the first entry the backend serves for this key with source "tt".
        return new OtherAdInfo(Served.entries(adKey, "tt").get(0));
    }

    private static OtherAdInfo noAd(String adKey) {
        // An empty advert id and null lists give a load that fails, reported with code 20001.
        return new OtherAdInfo(new AdInfo(adKey, 1, "", "1", "tt", "3", null, null, null, "", "", null));
    }

    @Test
    public void bannerAndFeedAdsGiveTheirRenderedViews() {
        Events banner = new Events();
        OtherBannerAdapter bannerAdapter = new OtherBannerAdapter(served("banner_main"), new IntPair(0, 0), activity);
        bannerAdapter.loadAd(banner.result());
        banner.awaitLoaded();
        assertTrue(banner.loaded);
        View view = bannerAdapter.getAdView();
        // The adapter's view must be the express view of the loaded ad itself, not a copy or
        // wrapper.
        assertEquals(view, bannerAdapter.getValue().getExpressAdView());

        Events feed = new Events();
        OtherNativeAdapter feedAdapter = new OtherNativeAdapter(served("info_main"), new IntPair(0, 0), activity);
        feedAdapter.loadAd(feed.result());
        feed.awaitLoaded();
        assertTrue(feed.loaded);

        Events none = new Events();
        new OtherBannerAdapter(noAd("banner_main"), new IntPair(0, 0), activity).loadAd(none.result());
        none.awaitLoaded();
        assertFalse(none.loaded);
    }

    @Test
    public void interstitialShowsAndClosesInOrder() {
        Events events = new Events();
        OtherInterstitialAdapter adapter = new OtherInterstitialAdapter(served("interstitial_main"), activity);
        adapter.setListener(events);
        adapter.loadAd(events.result());
        events.awaitLoaded();
        adapter.show(activity);
        events.await("close");
        assertEquals(Arrays.asList("loaded", "show", "close"), events.seen);

        Events none = new Events();
        OtherInterstitialAdapter empty = new OtherInterstitialAdapter(noAd("interstitial_main"), activity);
        empty.setListener(none);
        empty.loadAd(none.result());
        none.awaitLoaded();
        assertFalse(none.loaded);
        assertEquals(Arrays.asList("error 20001"), none.seen);
    }

    @Test
    public void rewardedVideoPlaysStoresItsMaterialAndTheWrapperReadsTheChain() {
        Events events = new Events();
        OtherRewardAdapter adapter = new OtherRewardAdapter(served("reward_main"), activity);
        // The rewarded adapter takes its listener through receive rather than setListener.
        adapter.receive(events);
        adapter.loadAd(events.result());
        events.awaitLoaded();
        adapter.show(activity);
        events.await("close");
        assertEquals(Arrays.asList("loaded", "show", "complete", "reward", "close"), events.seen);
        assertFalse(adapter.isValid());
        // The material is stored asynchronously, so it is polled for by bundle.
        Backend.await("material", () -> AdRepository.INSTANCE.getByBundle("com.ads.tt.tt.reward.118") != null);
        assertEquals("tt", AdRepository.INSTANCE.getByBundle("com.ads.tt.tt.reward.118").getAdSourceType());

        TTRewardVideoAd ad = (TTRewardVideoAd) adapter.getNativeAd();
        // PANGlE is the enum constant's name as declared.
        RewardAdWrapper wrapper = new RewardAdWrapper(ad, "reward_main", ads.core.AdFormType.REWARD, ads.core.AdSourceType.PANGlE);
        // The wrapper reads from the ad given at construction, so a null argument still yields the
        // ad's values.
        assertEquals("com.ads.tt.tt.reward.118", wrapper.getAdBundle(null));
        assertEquals("TT advertiser of tt_reward_118", wrapper.getAdCompany(null));
        assertEquals("Ad of tt_reward_118", wrapper.getAdDesc(null));
        assertEquals("https://dl.example/com.ads.tt.tt.reward.118.apk", wrapper.getAdDownloadUrl(null));
        assertEquals("https://img.example/com.ads.tt.tt.reward.118.png", wrapper.getAdIcon(null));
        assertEquals("App tt_reward_118", wrapper.getAdName(null));
        assertTrue(wrapper.getAdVersion(null).startsWith("1."));
        assertEquals("com.ads.tt.tt.reward.118://open", wrapper.getAdScheme());
        assertEquals("tt_reward_118", wrapper.getMdInfo().getMdAdId());
        // The request id is expected to come from the ad's media extra info.
        assertEquals(ad.getMediaExtraInfo().get("request_id"), wrapper.getMdInfo().getMdReqId());

        // A wrapper around a plain Object must answer with empty strings and a null model instead
        // of throwing.
        RewardAdWrapper broken = new RewardAdWrapper(new Object(), "x", ads.core.AdFormType.REWARD, ads.core.AdSourceType.PANGlE);
        assertEquals("", broken.getAdBundle(null));
        assertEquals("", broken.getAdScheme());
        assertNull(broken.getAdInfoModel());

        // Counting first lets the wait detect this report even if earlier tests posted to the same
        // path.
        int reports = Backend.SERVER.requests("/report/ad").size();
        wrapper.rewardReport("show", null, "req-tt");
        Backend.await("report", () -> Backend.SERVER.requests("/report/ad").size() > reports);
        List<BackendServer.Recorded> sent = Backend.SERVER.requests("/report/ad");
        assertEquals("com.ads.tt.tt.reward.118", sent.get(sent.size() - 1).params.get("bundle"));
        assertEquals("tt", sent.get(sent.size() - 1).params.get("sdkType"));
    }

    @Test
    public void splashShowsIntoItsContainerAndEnds() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        AtomicBoolean ended = new AtomicBoolean();
        Events events = new Events();
        OtherSplashAdapter adapter = new OtherSplashAdapter(container, served("splash_main"), new IntPair(0, 0), activity, () -> {
            ended.set(true);
            return Unit.INSTANCE;
        });
        adapter.loadAd(events.result());
        events.awaitLoaded();
        adapter.show();
        Backend.await("splash end", ended::get);
        // The splash must have added exactly one view to the container it was given.
        assertEquals(1, container.getChildCount());
    }
}
