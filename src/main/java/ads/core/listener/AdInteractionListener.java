package ads.core.listener;

/**
 * What a full-screen or interstitial ad tells its caller.
 */
public interface AdInteractionListener {
    void onLoaded();

    void onShow();

    void onClick();

    void onClose();

    /**
     * code is the SDK's own code. Play errors add the extra code to msg.
     */
    void onError(int code, String msg);

    void onRenderSuccess();
}
