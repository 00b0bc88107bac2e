package app.calralin.wrapper;

import com.kwad.sdk.api.KsRewardVideoAd;

import ads.model.AdInfoModel;

/**
 * 将 KS 激励视频广告映射为 AdInfoModel。
 */
public final class KsRewardAdMapper {

    public static final KsRewardAdMapper INSTANCE = new KsRewardAdMapper();

    private KsRewardAdMapper() {
    }

    public AdInfoModel toAdInfoModel(KsRewardVideoAd ksAd) {
        // Mask 12 = 4 | 8, asking for the defaults of both null type arguments.
        return new RewardAdWrapper(ksAd, "", null, null, 12, null).getAdInfoModel();
    }
}
