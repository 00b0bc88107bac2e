package app.download.sdk.request;

import com.adsdk.mediation.core.ads.model.AdBatch;

import java.util.List;

/**
 * Each fetch runs exactly one of these: success, failure or empty.
 */
public interface AdObserver {
    void onLoadSuccessful(List<AdBatch> batches);

    void onLoadFailed(String[] ids, String msg, Throwable t);

    void onLoadEmpty();
}
