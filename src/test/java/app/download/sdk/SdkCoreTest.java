package app.download.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.util.Base64;

import ads.config.AdConfig;
import ads.config.AdConfigManager;
import app.adfilter.OnlineParamKeys;
import backend.BackendServer;
import network.ServiceLocator;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest {
    @BeforeClass
    public static void startBackend() {
        // Fails the class early if the backend was not created, since every test here reads config
        // that it serves.
        assertNotNull(Backend.SERVER);
    }

    private static AdConfigManager fetcher() {
        return SdkManager.instance.getFetcher();
    }

    private static void awaitLoaded() {
        // The config loads asynchronously after start, so each test waits for it instead of
        // assuming it is already there.
        Backend.await("config", () -> fetcher().isConfigLoaded());
    }

    @Test
    public void startLoadsConfigAndSourceLists() {
        awaitLoaded();
        assertEquals(Arrays.asList("reward_main"), SdkManager.instance.getConfigChecker().getRewardSources());
        assertEquals(Arrays.asList("banner_main"), SdkManager.instance.getConfigChecker().getBannerSources());
        assertEquals(Arrays.asList("interstitial_main"), SdkManager.instance.getConfigChecker().getInterstitialSources());
        List<String> bidding = SdkManager.instance.getDownloadType().getBd();
        assertTrue(bidding.contains("bd_reward"));
        // The ks app id comes from the same loaded app config, and the expected values mirror what
        // the backend serves.
        assertEquals("90010", SdkManager.instance.getAppInfo().getKs().getAppid());
    }

    @Test
    public void clearEmptiesBothConfigs() {
        awaitLoaded();
        // clear drops the ad config, the app config and the lists derived from them together, and
        // the fetcher then reports it is not loaded.
        SdkManager.instance.clear();
        assertFalse(fetcher().isConfigLoaded());
        assertNull(fetcher().getAdConfig());
        assertNull(fetcher().getAppConfig());
        assertNull(SdkManager.instance.getDownloadType());
        assertNull(SdkManager.instance.getConfigChecker().getRewardSources());
    }

    @Test
    public void undecodableOrUnparsableStoredConfigIsIgnored() {
        awaitLoaded();
        AdConfig loaded = fetcher().getAdConfig();
        // The preference file and key names must match the ones the fetcher reads, or the broken
        // values below would never be seen.
        SharedPreferences prefs = SdkManager.instance.getConfig().getApplication().getSharedPreferences("localConfigDetail", 0);
        String broken = Base64.encodeToString("{not json".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        // The first value fails Base64 decoding, and the second decodes but is not JSON. Both must
        // leave the loaded config in place.
        for (String stored : new String[]{"%%% not base64 %%%", broken}) {
            prefs.edit().putString("localAdConfig", stored).commit();
            // Nothing is expected to listen on port 1, so refresh cannot replace the config from
            // the network and falls back to the stored value.
            System.setProperty(ServiceLocator.BASE_URL_SETTING, "http://127.0.0.1:1/");
            try {
                fetcher().refresh();
            } finally {
                // This is restored in finally so that a throwing refresh cannot leave later tests
                // pointed at the dead address.
                System.setProperty(ServiceLocator.BASE_URL_SETTING, Backend.SERVER.baseUrl());
            }
            // The earlier instance must survive, so the broken stored value neither replaced nor
            // cleared it.
            assertEquals(loaded, fetcher().getAdConfig());
        }
    }

    @Test
    public void failedRequestCallsBackFalse() {
        AtomicReference<Boolean> result = new AtomicReference<>();
        // The address is restored before the callback arrives, so the request must already have
        // taken the dead address when fetchAdConfig returned.
        System.setProperty(ServiceLocator.BASE_URL_SETTING, "http://127.0.0.1:1/");
        try {
            fetcher().fetchAdConfig(ok -> {
                result.set(ok);
                return Unit.INSTANCE;
            });
        } finally {
            System.setProperty(ServiceLocator.BASE_URL_SETTING, Backend.SERVER.baseUrl());
        }
        Backend.await("callback", () -> result.get() != null);
        assertFalse(result.get());
    }

    @Test
    public void onlineParamsComeFromTheServer() {
        // Online params arrive apart from the config, so the test waits on the param itself.
        Backend.await("params", () -> OnlineParamKeys.INSTANCE.getOnlineParams("ad_record_enable") != null);
        assertEquals("1", OnlineParamKeys.INSTANCE.getOnlineParams("ad_record_enable"));
        // An unknown key gives null, not an empty string.
        assertNull(OnlineParamKeys.INSTANCE.getOnlineParams("no_such_param"));
    }

    @Test
    public void cookieSetByServerIsSentBack() {
        AtomicReference<Boolean> first = new AtomicReference<>();
        AtomicReference<Boolean> second = new AtomicReference<>();
        fetcher().fetchAppConfig(ok -> {
            first.set(ok);
            // The second request is made inside the first callback, so it goes out after the first
            // response and carries any cookie that response set.
            fetcher().fetchAppConfig(again -> {
                second.set(again);
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
        Backend.await("two requests", () -> second.get() != null);
        List<BackendServer.Recorded> requests = Backend.SERVER.requests("/app/config");
        // The last recorded request is the second one, since earlier entries may come from the
        // start or from other tests.
        String cookie = requests.get(requests.size() - 1).cookie;
        assertNotNull(cookie);
        assertTrue(cookie.contains("sid="));
    }
}
