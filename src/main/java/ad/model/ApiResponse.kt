package ad.model

/**
 * Reply of calls whose data is a plain string. Every field may be null.
 */
data class ApiResponse(
    val code: Int?,
    val msg: String?,
    val data: String?
)
