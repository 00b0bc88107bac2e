/*
 * Groups nullable FilterValueScope lists under the keys tt, gt and ks.
 */
package ad.model

data class VideoFilterInfoModel(
    val tt: List<FilterValueScope>?,
    val gt: List<FilterValueScope>?,
    val ks: List<FilterValueScope>?
)
