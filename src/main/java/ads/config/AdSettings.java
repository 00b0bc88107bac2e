/*
 * Holds mutable ad settings: one AdResult per ad kind, an app key, and two key functions that
 * setters can replace. Setters store their argument without checks, and each getter returns
 * whatever its setter last stored, or null before that.
 */
package ads.config;

import app.download.sdk.AdResult;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class AdSettings {
    /**
     * Takes no argument and yields a key string. The default provider returns an empty string.
     */
    private Function0<String> keyProvider;
    /**
     * Maps one string to another. The default transform ignores its argument and returns an empty
     * string.
     */
    private Function1<? super String, String> keyTransform;
    private AdResult bannerAd;
    private String appKey;
    private AdResult splashAd;
    private AdResult fullAd;
    private AdResult rewardAd;
    private AdResult interstitialAd;
    private AdResult infoAd;

    public AdSettings() {
        DefaultKeyProvider keyProvider = DefaultKeyProvider.INSTANCE;
        DefaultKeyTransform keyTransform = DefaultKeyTransform.INSTANCE;
    }

    public final AdResult getBannerAd() {
        return this.bannerAd;
    }

    public final AdResult getSplashAd() {
        return this.splashAd;
    }

    public final AdResult getFullAd() {
        return this.fullAd;
    }

    public final AdResult getRewardAd() {
        return this.rewardAd;
    }

    public final AdResult getInterstitialAd() {
        return this.interstitialAd;
    }

    public final AdResult getInfoAd() {
        return this.infoAd;
    }

    public final String getAppKey() {
        return this.appKey;
    }

    public final void setKeyProvider(Function0<String> keyProvider) {
        this.keyProvider = keyProvider;
    }

    public final void setKeyTransform(Function1<? super String, String> keyTransform) {
        this.keyTransform = keyTransform;
    }

    public final void setBannerAd(AdResult adResult) {
        this.bannerAd = adResult;
    }

    public final void setSplashAd(AdResult adResult) {
        this.splashAd = adResult;
    }

    public final void setFullAd(AdResult adResult) {
        this.fullAd = adResult;
    }

    public final void setRewardAd(AdResult adResult) {
        this.rewardAd = adResult;
    }

    public final void setInterstitialAd(AdResult adResult) {
        this.interstitialAd = adResult;
    }

    public final void setInfoAd(AdResult adResult) {
        this.infoAd = adResult;
    }

    public final void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
