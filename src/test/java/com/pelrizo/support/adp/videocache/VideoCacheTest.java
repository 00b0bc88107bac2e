package com.pelrizo.support.adp.videocache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import ad.model.OpenAdInfoModel;
import ad.model.RiskSdkFilterModel;
import ad.model.VideoInstanceConfigModel;
import app.ad.callback.AdVideoListener;
import app.download.sdk.AdResult;
import backend.BackendServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;
import testsupport.Params;

@RunWith(RobolectricTestRunner.class)
public class VideoCacheTest {
    /**
     * Records what a played video tells its listener.
     */
    static final class Played implements AdVideoListener {
        final List<String> seen = new ArrayList<>();

        /**
         * onLoaded is not recorded, so seen holds only the playback callbacks in the order they
         * came.
         */
        @Override public void onLoaded(AdResult adResult) { }
        @Override public void onError(String errorMsg) { seen.add("error"); }
        @Override public void onShow() { seen.add("show"); }
        @Override public void onVideoBarClick() { seen.add("click"); }
        @Override public void onSkippedVideo() { seen.add("skipped"); }
        @Override public void onSuccess() { seen.add("success"); }
        @Override public void onComplete() { seen.add("complete"); }
        @Override public void onClose(AdResult adResult) { seen.add("close"); }
    }

    private Activity activity;

    @BeforeClass
    public static void startBackend() {
        Backend.SERVER.baseUrl();
    }

    @After
    public void resetParams() {
        Params.reset();
    }

    @Before
    public void startActivity() {
        // the daily counters compare real days; Robolectric's wall clock starts in 1970
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Backend.await("config", () -> app.download.sdk.SdkManager.instance.getFetcher().isConfigLoaded());
    }

    @After
    public void destroy() {
        // The pools are destroyed after each test so that no load or timer carries into the next.
        VideoCacheManager.INSTANCE.onDestory();
    }

    /**
     * Starts the pools with the given models and waits for the normal pool's load to end.
     */
    private void init(VideoInstanceConfigModel... models) {
        AtomicBoolean loadEnd = new AtomicBoolean();
        // The load-end hook is set before init so it cannot miss a load that ends quickly.
        VideoCacheManager.INSTANCE.setLoadEnd(() -> {
            loadEnd.set(true);
            return Unit.INSTANCE;
        });
        VideoCacheManager.INSTANCE.initVideoAdData(activity, null, new ArrayList<>(Arrays.asList(models)), null);
        // This waits only for the normal pool, and tests wait for the other pools and the bid
        // cache on their own.
        Backend.await("pool load", loadEnd::get);
    }

    private VideoInstanceConfigModel model(String adKey, Integer loadType) {
        return VideoCacheManager.INSTANCE.buildVideoModel(activity, adKey, loadType);
    }

    private static RewardVideoCache show(Played listener) {
        AtomicReference<RewardVideoCache> shown = new AtomicReference<>();
        // The cache arrives through the callback before showVideo returns, since shown is read
        // right after.
        VideoCacheManager.INSTANCE.showVideo(listener, cache -> {
            shown.set(cache);
            return Unit.INSTANCE;
        });
        return shown.get();
    }

    private static boolean bidLoaded() {
        try {
            // bidCacheModel is private on BidVideoAdController, and a bid counts only when it is
            // present and available.
            java.lang.reflect.Field cache = BidVideoAdController.class.getDeclaredField("bidCacheModel");
            cache.setAccessible(true);
            RewardVideoCache bid = (RewardVideoCache) cache.get(VideoCacheManager.INSTANCE.getVideoBiddingTask());
            return bid != null && bid.isAvailable();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The day's count of rewarded videos played to success.
     */
    private static int successCount() {
        try {
            // getAllVideoCount is private, so it is called by reflection.
            java.lang.reflect.Method count = VideoAdFrequencyLimiter.class.getDeclaredMethod("getAllVideoCount");
            count.setAccessible(true);
            return (Integer) count.invoke(VideoAdFrequencyLimiter.INSTANCE);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A notice counts only for the bid's tk. For a win the expected value is in lossPrice, and
     * otherwise it is in price.
     */
    private static boolean notice(String result, String price) {
        for (BackendServer.Recorded sent : Backend.SERVER.requests("/bid/notice")) {
            if ("tk-reward-119".equals(sent.params.get("tk")) && result.equals(sent.params.get("result"))
                    && price.equals("win".equals(result) ? sent.params.get("lossPrice") : sent.params.get("price"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void poolsFillAndTheFirstReadyAdPlaysThroughWhenTheBidIsCheaper() {
        VideoInstanceConfigModel top = model("reward_top", null);
        // reward_loop is built with load type 1, and the others with none.
        VideoInstanceConfigModel loop = model("reward_loop", 1);
        init(top, loop, model("reward_main", null));
        Backend.await("pools", () -> top.getVideoCacheModel().isLoaded() && loop.getVideoCacheModel().isLoaded());
        Backend.await("bid cache", VideoCacheTest::bidLoaded);

        int successes = successCount();
        Played played = new Played();
        RewardVideoCache shown = show(played);
        // The top pool's cache plays rather than the bid, because the bid is cheaper.
        assertSame(top.getVideoCacheModel(), shown);
        OpenAdInfoModel open = VideoCacheManager.INSTANCE.getOpenAdInfo();
        assertEquals("com.ads.gdt.gt.reward.132", open.getPgm());
        assertEquals("com.ads.gdt.gt.reward.132://open", open.getScheme());
        // After the top ad plays, checkTopAdId names reward_loop.
        assertEquals("reward_loop", VideoCacheManager.INSTANCE.checkTopAdId());
        Backend.await("close", () -> played.seen.contains("close"));
        // A full play reports show, complete, success and close in that order, and adds one to the
        // day's success count.
        assertEquals(Arrays.asList("show", "complete", "success", "close"), played.seen);
        assertEquals(successes + 1, successCount());
        // The bid that did not play is still sent a loss notice.
        Backend.await("cheaper bid told it lost", () -> notice("loss", "900"));

        // the played cache loads anew a second after it closed
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Backend.await("reload", () -> top.getVideoCacheModel().isLoaded() && top.getVideoCacheModel().isAvailable());
    }

    @Test
    public void aBidAboveTheTopCachedAdPlaysInsteadOfIt() {
        VideoInstanceConfigModel main = model("reward_main", null);
        init(main, model("reward_none", null));
        Backend.await("pool", () -> main.getVideoCacheModel().isLoaded());
        Backend.await("bid cache", VideoCacheTest::bidLoaded);

        Played played = new Played();
        RewardVideoCache shown = show(played);
        // The bid outranks the cached reward_main and plays in its place.
        assertEquals("bd_reward", shown.getAdKey());
        Backend.await("close", () -> played.seen.contains("close"));
        // The win notice names 300, the price of the cached ad the bid beat.
        Backend.await("win notice naming the cached price", () -> notice("win", "300"));

        Played assigned = new Played();
        // showAssignVideo plays the given cache instead of the bid and returns it.
        assertSame(main.getVideoCacheModel(), VideoCacheManager.INSTANCE.showAssignVideo(main.getVideoCacheModel(), assigned));
        Backend.await("assigned video played", () -> assigned.seen.contains("close"));
    }

    @Test
    public void theRevealFallbackIsRefusedOnlyWhenBothDailyCapsAreReached() {
        // With both caps at 0 the reveal fallback is refused, so showVideo gives null and reloads,
        // which sends a new /bid request.
        Params.set("ignore_video_all_count", "0");
        Params.set("ignore_video_reveal_count", "0");
        VideoInstanceConfigModel reveal = model("reward_top", null);
        init(model("reward_none", null), reveal);
        // The bid requests are counted first, so the wait sees one made by this refusal.
        int bids = Backend.SERVER.requests("/bid").size();
        assertNull(VideoCacheManager.INSTANCE.getVideoNormalTask().showVideo(new Played()));
        Backend.await("reload with its bid", () -> Backend.SERVER.requests("/bid").size() > bids);

        // Raising only the reveal cap is enough for the fallback to play reward_top.
        Params.set("ignore_video_reveal_count", "5");
        Played played = new Played();
        assertSame(reveal.getVideoCacheModel(), VideoCacheManager.INSTANCE.getVideoNormalTask().showVideo(played));
        Backend.await("reveal played", () -> played.seen.contains("close"));
    }

    @Test
    public void filtersClearFlaggedNetworksAndDropDisabledPrices() {
        VideoInstanceConfigModel gdt = model("reward_top", null);
        VideoInstanceConfigModel pangle = model("reward_loop", 1);
        init(gdt, pangle, model("reward_none", null));
        Backend.await("pools", () -> gdt.getVideoCacheModel().isLoaded() && pangle.getVideoCacheModel().isLoaded());
        // With the first flag at "1", the reward_loop pool is cleared and the reward_top pool is
        // kept.
        VideoCacheManager.INSTANCE.filterSDKCache(new RiskSdkFilterModel("1", "0", "0", null, null));
        assertFalse(pangle.getVideoCacheModel().isLoaded());
        assertTrue(gdt.getVideoCacheModel().isLoaded());

        // The scope filter comes from the server later. Under it, a reward_ks load ends with an
        // empty list.
        Backend.await("scope filter", () -> MultiVideoAdCache.Companion.getFilterScope() != null);
        MultiVideoAdCache cache = new MultiVideoAdCache();
        cache.put(new RewardVideoCache(activity, "reward_ks", true));
        AtomicReference<List<RewardVideoCache>> loaded = new AtomicReference<>();
        cache.loadMultipleVideo(list -> {
            loaded.set(list);
            return Unit.INSTANCE;
        });
        Backend.await("ks load", () -> loaded.get() != null);
        assertTrue(loaded.get().isEmpty());
    }

    @Test
    public void aSecondStartReplacesThePoolsOfTheFirst() {
        VideoInstanceConfigModel first = model("reward_top", null);
        init(first, model("reward_none", null));
        Backend.await("first pool", () -> first.getVideoCacheModel().isLoaded());
        VideoInstanceConfigModel second = model("reward_main", null);
        // A second init replaces the first one's pools, so the normal task must play the second's
        // cache.
        init(second, model("reward_none", null));
        Backend.await("second pool", () -> second.getVideoCacheModel().isLoaded());

        Played played = new Played();
        assertSame(second.getVideoCacheModel(), VideoCacheManager.INSTANCE.getVideoNormalTask().showVideo(played));
        Backend.await("close", () -> played.seen.contains("close"));
    }

    @Test
    public void aDestroyedLoopTaskRunsNoQueuedReload() {
        List<String> calls = new ArrayList<>();
        VideoLoopTask task = new VideoLoopTask(new VideoLoopTask.CacheCallback() {
            @Override public void loadEnd() { calls.add("loadEnd"); }
            @Override public void uploadCacheAdInfo(String adKey, List<RewardVideoCache> list, boolean limit) { calls.add("upload"); }
        });
        task.initVideoAdData(activity, new ArrayList<>(Arrays.asList(new RewardVideoCache(activity, "reward_loop", true))));
        Backend.await("loop load", () -> calls.contains("loadEnd"));
        // The task is destroyed after its first load and the calls are cleared, so any later entry
        // is a reload that ran after destroy.
        task.onDestory();
        calls.clear();
        // past the default refresh interval, when the cooldown reload would run
        org.robolectric.shadows.ShadowLooper.idleMainLooper(601, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(new ArrayList<String>(), calls);
    }
}
