package ads.tencent.report;

import com.qq.e.ads.banner2.UnifiedBannerView;

import ads.core.AdFormType;

/**
 * Reads a Tencent banner's metadata; report() sends a click.
 */
public final class BannerClickReporter extends GdtAdReader {
    public BannerClickReporter(UnifiedBannerView banner, Integer adId) {
        // Reads through GdtAdReader, so any missing field reads "".
        super(banner, adId, AdFormType.BANNER);
    }
}
