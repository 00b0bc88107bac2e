package ad.model

/**
 * Every list may be null, and null is not the same as empty.
 */
data class FollowSpot(
    val tt: List<String>?,
    val gt: List<String>?,
    val ks: List<String>?
)
