package com.adsdk.mediation.core.ads.model

import app.download.sdk.AdResult

/**
 * The resolved ads of one ad key, in the config's order.
 */
data class AdBatch(
    val adKey: String,
    val list: ArrayList<AdResult>
)
