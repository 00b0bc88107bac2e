/*
 * Callbacks for an ad video's lifecycle; loading and closing pass an AdResult, and errors pass a
 * message.
 */
package app.ad.callback;

import app.download.sdk.AdResult;

public interface AdVideoListener {
    void onLoaded(AdResult adResult);

    void onError(String errorMsg);

    void onShow();

    void onVideoBarClick();

    void onSkippedVideo();

    void onSuccess();

    void onComplete();

    void onClose(AdResult adResult);
}
