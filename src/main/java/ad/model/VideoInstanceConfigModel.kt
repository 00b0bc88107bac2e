/*
 * Pairs a required ad key and optional load type with a RewardVideoCache; all fields are
 * read-only.
 */
package ad.model

import com.pelrizo.support.adp.videocache.RewardVideoCache

data class VideoInstanceConfigModel(
    val adKey: String,
    val loadType: Int?,
    val videoCacheModel: RewardVideoCache
)
