package ads.tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ads.core.AdRepository;
import ads.model.AdInfoModel;
import ads.tencent.formats.BannerAdapter;
import ads.tencent.formats.InterstitialAdapter;
import ads.tencent.formats.NativeAdapter;
import ads.tencent.model.AdInfo;
import app.ads.mediation.sdk.tencent.formats.ExpressRewardAdapter;
import app.ads.mediation.sdk.tencent.formats.ExpressSplashAdapter;
import backend.BackendServer;
import com.pelrizo.support.adp.videocache.reflect.GdtRewardReporter;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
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
public class TencentAdaptersTest {
    private Activity activity;

    @BeforeClass
    public static void startBackend() {
        Backend.SERVER.baseUrl();
    }

    @Before
    public void startActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static AdInfo served(String adKey) {
        return new AdInfo(Served.entries(adKey, "gt").get(1));
    }

    private static AdInfo noAd(String adKey) {
        return new AdInfo(Served.entries(adKey, "gt").get(0));
    }

    private static AdInfoModel awaitMaterial(String bundle) {
        Backend.await("material of " + bundle, () -> AdRepository.INSTANCE.getByBundle(bundle) != null);
        return AdRepository.INSTANCE.getByBundle(bundle);
    }

    private static BackendServer.Recorded lastReport() {
        List<BackendServer.Recorded> reports = Backend.SERVER.requests("/report/ad");
        return reports.get(reports.size() - 1);
    }

    @Test
    public void bannerShowsItsViewStoresItsMaterialAndReportsClicks() {
        Events events = new Events();
        BannerAdapter banner = new BannerAdapter(served("banner_main"), new IntPair(0, 0), activity);
        banner.loadAd(events.result());
        events.awaitLoaded();
        assertTrue(events.loaded);

        activity.setContentView(banner.getAdView());
        AdInfoModel material = awaitMaterial("com.ads.gdt.gt.banner.102");
        assertEquals("App gt_banner_102", material.getAdName());
        assertEquals("https://dl.example/com.ads.gdt.gt.banner.102.apk", material.getAdDownloadUrl());
        assertEquals("1", material.getAdFormType());

        int reports = Backend.SERVER.requests("/report/ad").size();
        ((ViewGroup) banner.getAdView()).getChildAt(0).performClick();
        Backend.await("click report", () -> Backend.SERVER.requests("/report/ad").size() > reports);
        assertEquals("click", lastReport().params.get("stage"));
        assertEquals("com.ads.gdt.gt.banner.102", lastReport().params.get("bundle"));

        Events again = new Events();
        banner.loadAd(again.result());
        again.awaitLoaded();
        assertEquals(1, ((ViewGroup) banner.getAdView()).getChildCount());

        Events none = new Events();
        new BannerAdapter(noAd("banner_main"), new IntPair(0, 0), activity).loadAd(none.result());
        none.awaitLoaded();
        assertFalse(none.loaded);
    }

    @Test
    public void nativeAdGivesTheRenderedView() {
        Events events = new Events();
        NativeAdapter adapter = new NativeAdapter(served("info_main"), new IntPair(0, 0), activity);
        adapter.loadAd(events.result());
        events.awaitLoaded();
        assertTrue(events.loaded);
        assertTrue(adapter.getAdView() instanceof NativeExpressADView);

        Events none = new Events();
        new NativeAdapter(noAd("info_main"), new IntPair(0, 0), activity).loadAd(none.result());
        none.awaitLoaded();
        assertFalse(none.loaded);
    }

    @Test
    public void interstitialShowsAndClosesInOrder() {
        Events events = new Events();
        InterstitialAdapter adapter = new InterstitialAdapter(served("interstitial_main"), activity);
        adapter.setListener(events);
        adapter.loadAd(events.result());
        events.awaitLoaded();
        assertTrue(events.loaded);
        adapter.show(activity);
        events.await("close");
        assertEquals(Arrays.asList("loaded", "rendered", "show", "close"), events.seen);

        Events none = new Events();
        InterstitialAdapter empty = new InterstitialAdapter(noAd("interstitial_main"), activity);
        empty.setListener(none);
        empty.loadAd(none.result());
        none.awaitLoaded();
        assertFalse(none.loaded);
        assertEquals(Arrays.asList("error 5004"), none.seen);
    }

    @Test
    public void rewardedVideoPlaysThroughAndReportsItsMetadata() {
        Events events = new Events();
        ExpressRewardAdapter adapter = new ExpressRewardAdapter(served("reward_main"), activity);
        adapter.receive(events);
        adapter.loadAd(events.result());
        events.awaitLoaded();
        assertTrue(adapter.isValid());
        adapter.show(activity);
        events.await("close");
        assertEquals(Arrays.asList("loaded", "show", "complete", "reward", "close"), events.seen);
        assertFalse(adapter.isValid());
        assertEquals("6", awaitMaterial("com.ads.gdt.gt.reward.116").getAdFormType());

        GdtRewardReporter reporter = new GdtRewardReporter((RewardVideoAD) adapter.getNativeAd(), "reward_main");
        assertEquals(4, reporter.getGTAdType());
        int reports = Backend.SERVER.requests("/report/ad").size();
        reporter.rewardReport("show", null, "req-1");
        Backend.await("reward report", () -> Backend.SERVER.requests("/report/ad").size() > reports);
        assertEquals("req-1", lastReport().params.get("reqId"));
        assertEquals("App gt_reward_116", lastReport().params.get("name"));

        adapter.destroy();
        assertNull(adapter.getNativeAd());
    }

    @Test
    public void splashShowsIntoItsContainerAndEndsWithTheSkipAction() {
        FrameLayout container = new FrameLayout(activity);
        AtomicBoolean skipped = new AtomicBoolean();
        Events events = new Events();
        ExpressSplashAdapter adapter = new ExpressSplashAdapter(container, served("splash_main"), null, activity, () -> {
            skipped.set(true);
            return Unit.INSTANCE;
        });
        adapter.loadAd(events.result());
        events.awaitLoaded();
        assertTrue(events.loaded);
        adapter.show();
        Backend.await("skip", skipped::get);
        assertEquals(1, container.getChildCount());
    }
}
