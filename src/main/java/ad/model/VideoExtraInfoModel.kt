/*
 * Immutable holder where only disableKeys may be null; profile and protectExpireTime are required
 * strings.
 */
package ad.model

data class VideoExtraInfoModel(
    val disableKeys: VideoFilterInfoModel?,   //被过滤的内容
    val profile: String,   //画像标签
    val protectExpireTime: String         //过期时间
)
