package ad.model

/**
 * Reply with typed data. OnlineParamsManager takes code 0 with non-null data as success.
 */
data class ApiResponse2<T>(
    val code: Int?,
    val msg: String?,
    val data: T?
)
