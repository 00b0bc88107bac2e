package com.pelrizo.support.adp.videocache.reflect;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

import ads.core.AdFormType;
import ads.tencent.report.GdtAdReader;

/**
 * Reads a Tencent rewarded video's metadata for the material store and the reward reports.
 */
public final class GdtRewardReporter extends GdtAdReader {
    /**
     * Fixes the form type to REWARD, so callers pass only the ad and its id.
     */
    public GdtRewardReporter(RewardVideoAD ad, String adId) {
        super(ad, adId, AdFormType.REWARD);
    }
}
