/*
 * Immutable holder for nullable tt, gt and ks strings plus a tip and timestamp.
 */
package ad.model

data class RiskSdkFilterModel(
    val tt: String?,
    val gt: String?,
    val ks: String?,
    val tips: String?,  // 拦截提示语
    val timestamp: Long? // 时间戳
)
