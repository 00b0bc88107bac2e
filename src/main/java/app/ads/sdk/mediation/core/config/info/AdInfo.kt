package app.ads.sdk.mediation.core.config.info

import com.google.gson.annotations.SerializedName

/**
 * One ad entry of the ad config. appTag names the network whose loaders resolve it ("tt", "gt",
 * "ks") and appSign the loader's own mark; tk is the bid token of an entry that bids. The server
 * and the stored config name the price mutableD.
 */
data class AdInfo(
    val adKey: String?,
    val adId: Int?,
    val advertId: String?,
    @field:SerializedName("mutableD") val price: String?,
    val appTag: String?,
    val appSign: String?,
    val suggestedList: List<String>?,
    val customList: List<String>?,
    val extras: Map<String, Any>?,
    val extraI: String?,
    val extraJ: String?,
    val tk: String?
)
