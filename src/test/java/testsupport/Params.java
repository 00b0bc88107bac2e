package testsupport;

import ad.core.AdSdk;
import app.adfilter.OnlineParamKeys;
import app.download.sdk.SdkManager;

/**
 * Online params as the server would have sent them, once the start's own load is in.
 */
public final class Params {
    private Params() {
    }

    public static void set(String key, String value) {
        Backend.await("online params", () -> OnlineParamKeys.INSTANCE.getOnlineParams("ad_record_enable") != null);
        SdkManager.instance.getConfig().getApplication()
                .getSharedPreferences("online_params_" + AdSdk.INSTANCE.getGroupKey$adp_release(), 0)
                .edit().putString(key, value).commit();
    }
}
