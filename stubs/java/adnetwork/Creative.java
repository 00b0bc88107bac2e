package adnetwork;

import android.os.Handler;
import android.os.Looper;

/**
 * Part of the ad SDK stand-ins: the ad a network serves for a placement, made from the network
 * and the placement id, and the main-thread delivery the SDKs' callbacks use. A blank placement
 * id gets no ad. The setting adnetwork.latencyMs.NETWORK (a system property, 0 unless set) makes
 * that network's callbacks come so many milliseconds late, as a slow network's do.
 */
public final class Creative {
    private static final Handler main = new Handler(Looper.getMainLooper());

    public final String packageName;
    public final String appName;
    public final String downloadUrl;
    public final String iconUrl;
    public final String company;
    public final String description;
    public final String version;
    public final String deepLink;

    private Creative(String network, String placementId) {
        String id = placementId.toLowerCase().replaceAll("[^a-z0-9]+", ".");
        packageName = "com.ads." + network + "." + id;
        appName = "App " + placementId;
        downloadUrl = "https://dl.example/" + packageName + ".apk";
        iconUrl = "https://img.example/" + packageName + ".png";
        company = network.toUpperCase() + " advertiser of " + placementId;
        description = "Ad of " + placementId;
        version = "1." + Math.abs(placementId.hashCode() % 10);
        deepLink = packageName + "://open";
    }

    /**
     * The ad for the placement, or null when the id is blank.
     */
    public static Creative serve(String network, String placementId) {
        return placementId == null || placementId.trim().isEmpty() ? null : new Creative(network, placementId);
    }

    /**
     * Runs a network's callback on the main thread after the current work and the network's
     * latency, as the SDKs deliver them.
     */
    public static void post(String network, Runnable callback) {
        main.postDelayed(callback, Long.getLong("adnetwork.latencyMs." + network, 0L));
    }
}
