package app.download.sdk.model

/**
 * Keys match entries of AdUnitConfig.bd and name each format's bidding ad key.
 */
enum class AdPlacementType(val key: String) {
    BANNER("bd_banner"),
    SPLASH("bd_splash"),
    FULL("bd_full"),
    INTERSTITIAL("bd_interstitial"),
    REWARD("bd_reward"),
    INFO("bd_info")
}
