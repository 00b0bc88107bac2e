package ads.tencent.report;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import ads.core.AdFormType;

/**
 * Reads a Tencent full-screen ad's metadata; report() sends a click.
 */
public final class FullScreenClickReporter extends GdtAdReader {
    public FullScreenClickReporter(UnifiedInterstitialAD ad, Integer adId, AdFormType adFormType) {
        // The caller picks the form, as full-screen and interstitial ads share this SDK class.
        super(ad, adId, adFormType);
    }
}
