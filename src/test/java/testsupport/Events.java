package testsupport;

import ads.core.listener.AdInteractionListener;
import adsdk.engine.core.loader.model.listener.RewardAdListener;
import app.download.sdk.AdResult;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Records the callbacks an ad makes, in order, and load results.
 */
public final class Events implements AdInteractionListener, RewardAdListener {
    public final List<String> seen = new ArrayList<>();
    /**
     * Null until result() is called back, which is what awaitLoaded waits on.
     */
    public Boolean loaded;

    public Function1<Boolean, Unit> result() {
        return ok -> {
            loaded = ok;
            return Unit.INSTANCE;
        };
    }

    public void awaitLoaded() {
        Backend.await("load result", () -> loaded != null);
    }

    public void await(String event) {
        // Matches a whole entry, so waiting for "error" never matches "error 3"; pass the full
        // string.
        Backend.await(event, () -> seen.contains(event));
    }

    /**
     * Both listeners report under shared names: either onLoaded records "loaded" and either click
     * records "click", so one assertion fits both kinds of ad.
     */
    @Override public void onLoaded() { seen.add("loaded"); }
    @Override public void onShow() { seen.add("show"); }
    @Override public void onClick() { seen.add("click"); }
    @Override public void onClose() { seen.add("close"); }
    /**
     * Only the code is kept, so assertions don't depend on message text.
     */
    @Override public void onError(int code, String msg) { seen.add("error " + code); }
    @Override public void onRenderSuccess() { seen.add("rendered"); }
    @Override public void onLoaded(AdResult ad) { seen.add("loaded"); }
    @Override public void onVideoBarClick() { seen.add("click"); }
    @Override public void onClose(AdResult ad) { seen.add("close"); }
    @Override public void onVideoComplete() { seen.add("complete"); }
    @Override public void onSkippedVideo() { seen.add("skipped"); }
    @Override public void onSuccess() { seen.add("reward"); }
}
