package app.calralin.wrapper;

import com.kwad.sdk.api.KsRewardVideoAd;

import ads.core.AdFormType;
import ads.core.AdSourceType;
import ads.model.AdInfoModel;
import com.pelrizo.support.adp.videocache.reflect.RewardAdWrapper;

/**
 * 将 KS 激励视频广告映射为 AdInfoModel。
 */
public final class KsRewardAdMapper {

    public static final KsRewardAdMapper INSTANCE = new KsRewardAdMapper();

    private KsRewardAdMapper() {
    }

    public AdInfoModel toAdInfoModel(KsRewardVideoAd ksAd) {
        // The wrapper's default form and source types, passed as Java must.
        return new RewardAdWrapper(ksAd, "", AdFormType.REWARD, AdSourceType.PANGlE).getAdInfoModel();
    }
}
