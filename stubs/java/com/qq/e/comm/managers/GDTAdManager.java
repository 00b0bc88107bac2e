package com.qq.e.comm.managers;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdData;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the Tencent SDK's manager: bids and their win and loss notices go to the ad
 * network's server, which the setting network.baseUrl names (the backend stand-in).
 */
public final class GDTAdManager {
    public interface BidListener {
        void onBid(String price);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * The apps whose download a clicked ad started.
     */
    private final Set<String> downloads = new LinkedHashSet<>();

    GDTAdManager() {
    }

    /**
     * POSTs form fields to the network's server; the answer's data, or null on any failure.
     */
    static JSONObject post(String path, String... fields) {
        try {
            String base = System.getProperty("network.baseUrl", "");
            HttpURLConnection connection = (HttpURLConnection) new URL(base.endsWith("/") ? base + path : base + "/" + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            StringBuilder form = new StringBuilder();
            for (int i = 0; i + 1 < fields.length; i += 2) {
                if (fields[i + 1] != null) {
                    form.append(form.length() == 0 ? "" : "&").append(fields[i]).append('=')
                            .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
                }
            }
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                in.transferTo(body);
            }
            JSONObject answer = new JSONObject(body.toString("UTF-8"));
            return answer.optInt("code", -1) == 0 ? answer.optJSONObject("data") : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Asks the network for the price of the placement's ad under this bid token; the listener
     * gets it on the main thread, or null when there is no bid.
     */
    public void requestBid(String placementId, String token, BidListener listener) {
        new Thread(() -> {
            JSONObject data = post("bid", "placement", placementId, "tk", token);
            String price = data == null ? null : data.optString("price", null);
            main.post(() -> listener.onBid(price));
        }).start();
    }

    /**
     * lossPrice is the highest price that lost to this bid.
     */
    public void sendWinNotification(String placementId, String token, String price, String lossPrice) {
        new Thread(() -> post("bid/notice", "placement", placementId, "tk", token, "result", "win", "price", price,
                "lossPrice", lossPrice)).start();
    }

    public void sendLossNotification(String placementId, String token, String winPrice, String reason) {
        new Thread(() -> post("bid/notice", "placement", placementId, "tk", token, "result", "loss",
                "price", winPrice, "reason", reason)).start();
    }

    /**
     * A click on a download ad starts its app's download.
     */
    public synchronized void startDownload(AdData adData) {
        downloads.add(adData.getPackageName());
    }

    /**
     * Offers to install a downloaded app that is not installed yet (1), else to open one that is
     * (2); 0 when no download is left to act on.
     */
    public synchronized int showOpenOrInstallAppDialog(GDTAppDialogClickListener listener) {
        // Shows no dialog and never calls the listener, unlike the Tencent SDK, whose dialog
        // reports the button clicked.
        boolean installed = false;
        for (String pkg : downloads) {
            PackageManager pm = GDTAdSdk.context().getPackageManager();
            if (pm.getLaunchIntentForPackage(pkg) == null) {
                return 1;
            }
            installed = true;
        }
        return installed ? 2 : 0;
    }
}
