package app.misoperation

import com.pelrizo.support.adp.videocache.RewardVideoCache

/**
 * Keeps the rewarded video now playing, once the app has registered.
 */
object MisoperationClient {
    private var registered = false

    /**
     * The rewarded video on screen, while the app is registered.
     */
    var currentPlayModel: RewardVideoCache? = null
        private set

    fun registerApplication() {
        registered = true
    }

    /**
     * Calls made before registerApplication are dropped, and the model stays null until then.
     */
    fun setCurrentPlayModel(model: RewardVideoCache?) {
        if (registered) currentPlayModel = model
    }
}
