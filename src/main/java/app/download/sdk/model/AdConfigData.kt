package app.download.sdk.model

import app.ads.sdk.mediation.core.config.info.AdInfo

/**
 * downloadType holds the placements; ads the entries of each ad key, in the order they are tried.
 */
data class AdConfigData(
    val bdc: BdcConfig?,
    val dt: DtInfo?,
    val downloadType: AdUnitConfig?,
    val ads: Map<String, List<AdInfo>>?
)
