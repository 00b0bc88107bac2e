package com.bytedance.sdk.openadsdk.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import adnetwork.Creative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Pangle SDK's ad object, in every format. Videos play through when shown, views
 * show once attached, and the material metadata hangs at the end of the chain
 * zj.zj.q[0].i.q.zj.zj.k, as the SDK keeps it.
 */
public final class TTAd implements TTRewardVideoAd, TTFullScreenVideoAd, TTNativeExpressAd, TTSplashAd {
    private final Context context;
    private final Node zj;
    private final String requestId = UUID.randomUUID().toString();
    private RewardAdInteractionListener rewardListener;
    private FullScreenVideoAdInteractionListener fullScreenListener;
    private ExpressAdInteractionListener expressListener;
    private TTSplashAd.AdInteractionListener splashListener;
    private View view;

    public TTAd(Context context, String codeId, Creative creative) {
        this.context = context;
        Node meta = new Node();
        meta.i = node("q", creative.packageName, "zj", creative.downloadUrl, "k", creative.appName);
        meta.kj = node("om", creative.packageName, "q", creative.company, "kp", creative.appName, "zj", creative.version);
        meta.a = creative.description;
        meta.d = "https://h5.example/" + creative.packageName;
        meta.u = node("zj", creative.iconUrl);
        meta.o = node("zj", node("kp", "material-" + codeId));
        meta.yl = new HashMap<>(Collections.singletonMap("soft_ad_source", creative.appName));
        meta.wn = creative.deepLink;
        try {
            meta.jr = new JSONObject().put("req_id", requestId).put("device_id", "device-" + codeId)
                    .put("ad_id", codeId).put("oaid", "oaid-" + codeId).put("cid", "cid-" + codeId)
                    .put("global_did", "global-" + codeId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Node list = new Node();
        list.q = Collections.singletonList(node("i", node("q", node("zj", node("zj", node("k", meta))))));
        zj = node("zj", list);
    }

    private static Node node(Object... pairs) {
        Node node = new Node();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            try {
                Node.class.getDeclaredField((String) pairs[i]).set(node, pairs[i + 1]);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return node;
    }

    @Override
    public int getInteractionType() {
        // Always 4 here, whatever the creative; the SDK reports each ad's own interaction type.
        return 4;
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return Collections.singletonMap("request_id", requestId);
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        rewardListener = listener;
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        // Fires show, complete, reward and close in one go; the SDK fires these as the user
        // watches.
        Creative.post("tt", () -> {
            rewardListener.onAdShow();
            rewardListener.onVideoComplete();
            rewardListener.onRewardVerify(true, 1, "reward");
            rewardListener.onAdClose();
        });
    }

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        fullScreenListener = listener;
    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {
        Creative.post("tt", () -> {
            fullScreenListener.onAdShow();
            fullScreenListener.onVideoComplete();
            fullScreenListener.onAdClose();
        });
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        expressListener = listener;
    }

    @Override
    public void render() {
        view = new View(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                expressListener.onAdShow(this, 4);
            }
        };
        view.setOnClickListener(clicked -> expressListener.onAdClicked(clicked, 4));
        Creative.post("tt", () -> expressListener.onRenderSuccess(view, 0, 0));
    }

    @Override
    public View getExpressAdView() {
        return view;
    }

    @Override
    public void destroy() {
        // Only drops the view; the SDK also releases the ad.
        view = null;
    }

    @Override
    public void setSplashInteractionListener(TTSplashAd.AdInteractionListener listener) {
        splashListener = listener;
    }

    @Override
    public View getSplashView() {
        return new View(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                splashListener.onAdShow(this, 4);
                Creative.post("tt", splashListener::onAdTimeOver);
            }
        };
    }
}
