package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import adnetwork.Creative;
import com.qq.e.comm.util.AdData;

/**
 * Stand-in for one Tencent native express ad: rendered on request, exposed once on screen.
 */
public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;
    private AdData adData;
    private boolean rendered;
    private boolean exposed;

    NativeExpressADView(Context context, Creative creative, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.adData = new AdData(creative);
        this.listener = listener;
        setOnClickListener(view -> listener.onADClicked(this));
    }

    public void render() {
        Creative.post("gdt", () -> {
            if (adData == null) {
                listener.onRenderFail(this);
                return;
            }
            rendered = true;
            listener.onRenderSuccess(this);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (rendered && !exposed) {
            exposed = true;
            listener.onADExposure(this);
        }
    }

    public void destroy() {
        adData = null;
    }
}
