package com.qq.e.ads.nativ;

import android.content.Context;

import adnetwork.Creative;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent native express loader.
 */
public class NativeExpressAD {
    public interface NativeExpressADListener {
        void onNoAD(AdError error);

        void onADLoaded(List<NativeExpressADView> views);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);
    }

    private final Context context;
    private final String placementId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, int width, int height, String placementId, NativeExpressADListener listener, String token) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAD(int count) {
        Creative creative = Creative.serve("gdt", placementId);
        Creative.post("gdt", () -> {
            if (creative == null) {
                listener.onNoAD(AdError.NO_AD);
                return;
            }
            List<NativeExpressADView> views = new ArrayList<>();
            // Always makes count views of one creative; the SDK may return fewer, distinct ads.
            for (int i = 0; i < count; i++) {
                views.add(new NativeExpressADView(context, creative, listener));
            }
            listener.onADLoaded(views);
        });
    }
}
