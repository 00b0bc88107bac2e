package ads.tencent.model;

import com.adsdk.mediation.core.ads.BidAdResult;
import com.qq.e.comm.managers.GDTAdSdk;

import app.download.sdk.AdResult;
import e.e.a.a.a.p.chain.FallbackReason;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

/**
 * A Tencent ad of the config. An entry with a bid token bids: its price comes from the network.
 */
public final class AdInfo implements BidAdResult {
    private final app.ads.sdk.mediation.core.config.info.AdInfo adConfig;
    private String mutableD;
    private AdResult next;
    private boolean exposureReported;
    private boolean clickReported;

    public AdInfo(app.ads.sdk.mediation.core.config.info.AdInfo adConfig) {
        this.adConfig = adConfig;
        this.mutableD = adConfig.getMutableD();
    }

    public app.ads.sdk.mediation.core.config.info.AdInfo getAdConfig() {
        return adConfig;
    }

    public String getPlacementId() {
        return adConfig.getAdvertId();
    }

    public AdResult getNext() {
        return next;
    }

    @Override
    public String getAdKey() {
        return adConfig.getAdKey();
    }

    @Override
    public Integer getAdId() {
        return adConfig.getAdId();
    }

    @Override
    public String getAdvertId() {
        return adConfig.getAdvertId();
    }

    @Override
    public String getMutableD() {
        return mutableD;
    }

    @Override
    public String getAppTag() {
        return adConfig.getAppTag();
    }

    @Override
    public String getAppSign() {
        return adConfig.getAppSign();
    }

    @Override
    public String getExtraJ() {
        return adConfig.getExtraJ();
    }

    @Override
    public String getSdkTag() {
        return "gt";
    }

    @Override
    public boolean isBidding() {
        String tk = adConfig.getTk();
        return tk != null && !StringsKt.isBlank(tk);
    }

    @Override
    public void setNext(AdResult next) {
        this.next = next;
    }

    @Override
    public void markLost(AdResult winner, FallbackReason reason) {
        GDTAdSdk.getGDTAdManger().sendLossNotification(getPlacementId(), adConfig.getTk(),
                winner == null ? null : winner.getPrice(), reason.name());
    }

    @Override
    public void markWin(AdResult loser) {
        GDTAdSdk.getGDTAdManger().sendWinNotification(getPlacementId(), adConfig.getTk(), mutableD,
                loser == null ? null : loser.getPrice());
    }

    @Override
    public void setResultCallback(Function1<? super AdResult, Unit> callback) {
        GDTAdSdk.getGDTAdManger().requestBid(getPlacementId(), adConfig.getTk(), price -> {
            if (price == null || StringsKt.isBlank(price)) {
                callback.invoke(null);
            } else {
                mutableD = price;
                callback.invoke(this);
            }
        });
    }

    /**
     * Sends the entry's exposure tracking list, once.
     */
    public void recordExposure() {
        if (!exposureReported) {
            exposureReported = true;
            report(adConfig.getSuggestedList());
        }
    }

    /**
     * Sends the entry's click tracking list, once.
     */
    public void recordClick() {
        if (!clickReported) {
            clickReported = true;
            report(adConfig.getCustomList());
        }
    }

    private void report(List<String> urls) {
        if (urls != null) {
            for (String url : urls) {
                reportEvent(getValueOrDefault(url, null));
            }
        }
        flushReports();
    }
}
