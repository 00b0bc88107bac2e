package app.download.sdk.model

/**
 * The placements of the ad config. bd lists the placement keys that bid, each also the ad key of
 * that format's bidding entries; the others list the ad keys of each format's sources.
 */
data class AdUnitConfig(
    val bd: List<String>?,
    val bn: List<String>?,
    val sa: List<String>?,
    val fv: List<String>?,
    val rv: List<String>?,
    val ss: List<String>?,
    val xx: List<String>?
)
