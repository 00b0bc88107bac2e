package ad.model

/**
 * 留存
 */
data class RetentionInfo(
    val expiration_time: String?,   //过期时间戳
    val countdown: String?    //倒计时时间戳
)
