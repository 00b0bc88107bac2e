package app.ads.sdk.mediation.core.config.info

/**
 * One ad entry of the ad config. appTag names the network whose loaders resolve it ("tt", "gt",
 * "ks") and appSign the loader's own mark; tk is the bid token of an entry that bids.
 */
data class AdInfo(
    val adKey: String?,
    val adId: Int?,
    val advertId: String?,
    val mutableD: String?,
    val appTag: String?,
    val appSign: String?,
    val suggestedList: List<String>?,
    val customList: List<String>?,
    val extras: Map<String, Any>?,
    val extraI: String?,
    val extraJ: String?,
    val tk: String?
)
