package ads.tencent.model;

import com.adsdk.mediation.core.ads.BidAdResult;
import com.qq.e.comm.managers.GDTAdSdk;

import app.ads.sdk.mediation.core.config.info.AdEntryResult;
import app.download.sdk.AdResult;
import e.e.a.a.a.p.chain.FallbackReason;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

/**
 * A Tencent ad of the config. An entry with a bid token bids: its price comes from the network.
 */
public final class AdInfo extends AdEntryResult implements BidAdResult {
    /**
     * Starts as the config's price. A bid answer replaces it.
     */
    private String price;
    private AdResult next;

    public AdInfo(app.ads.sdk.mediation.core.config.info.AdInfo adConfig) {
        super(adConfig);
        this.price = adConfig.getPrice();
    }

    public AdResult getNext() {
        return next;
    }

    @Override
    public String getPrice() {
        return price;
    }

    @Override
    public String getSdkTag() {
        // Fixed tag of the Tencent entries.
        return "gt";
    }

    @Override
    public boolean isBidding() {
        String tk = getAdConfig().getTk();
        // A blank token such as "  " does not bid.
        return tk != null && !StringsKt.isBlank(tk);
    }

    @Override
    public void setNext(AdResult next) {
        this.next = next;
    }

    @Override
    public void markLost(AdResult winner, FallbackReason reason) {
        // Sends the winner's price, or null when there is no winner, with the reason's name.
        GDTAdSdk.getGDTAdManger().sendLossNotification(getPlacementId(), getAdConfig().getTk(),
                winner == null ? null : winner.getPrice(), reason.name());
    }

    @Override
    public void markWin(AdResult loser) {
        // Sends this entry's price, which after a bid is the network's answer.
        GDTAdSdk.getGDTAdManger().sendWinNotification(getPlacementId(), getAdConfig().getTk(), price,
                loser == null ? null : loser.getPrice());
    }

    @Override
    public void setResultCallback(Function1<? super AdResult, Unit> callback) {
        GDTAdSdk.getGDTAdManger().requestBid(getPlacementId(), getAdConfig().getTk(), price -> {
            // A null or blank price counts as no bid: null goes back and the kept price stays.
            if (price == null || StringsKt.isBlank(price)) {
                callback.invoke(null);
            } else {
                this.price = price;
                callback.invoke(this);
            }
        });
    }
}
