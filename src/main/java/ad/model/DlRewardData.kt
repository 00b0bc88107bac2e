/*
 * Carries integer coupons and status plus an optional RetentionInfo, all read-only.
 */
package ad.model

data class DlRewardData(
    val coupons: Int,
    val status: Int,
    val retention: RetentionInfo?
)
