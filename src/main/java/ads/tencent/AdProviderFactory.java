package ads.tencent;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.NativeExpressAD;

/**
 * Builds the Tencent SDK's ad objects; a bid token, where there is one, goes with the request.
 */
public final class AdProviderFactory {
    private AdProviderFactory() {
    }

    public static UnifiedBannerView createBanner(Activity activity, String placementId, UnifiedBannerADListener listener, String token) {
        // token is passed straight on as the constructor's last argument.
        return new UnifiedBannerView(activity, placementId, listener, token);
    }

    public static UnifiedInterstitialAD createInterstitial(Activity activity, String placementId, UnifiedInterstitialADListener listener, String token) {
        return new UnifiedInterstitialAD(activity, placementId, listener, token);
    }

    public static NativeExpressAD createNative(Context context, String placementId, int width, int height,
                                               NativeExpressAD.NativeExpressADListener listener, String token) {
        // The Tencent constructor takes width and height before placementId, unlike this method's
        // order.
        return new NativeExpressAD(context, width, height, placementId, listener, token);
    }
}
