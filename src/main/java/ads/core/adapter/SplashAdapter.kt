package ads.core.adapter

import app.download.sdk.AdResult

/**
 * A splash ad: show puts the loaded ad into its container, and its skip action runs when the
 * splash ends.
 */
interface SplashAdapter<A : AdResult, V> : AdAdapter<A, V> {
    /**
     * SplashLoader shows nothing until loadAd has reported ready.
     */
    fun show()
}
