package app.download.sdk.model

/**
 * The naming of the source lists that AdConfigChecker accepts beside the placement keys.
 */
enum class AdSourceType(val key: String) {
    /**
     * These keys lack the bd_ prefix that the matching AdPlacementType keys carry.
     */
    BANNER("banner"),
    SPLASH("splash"),
    FULL("full"),
    INTERSTITIAL("interstitial"),
    REWARD("reward"),
    INFO("info")
}
