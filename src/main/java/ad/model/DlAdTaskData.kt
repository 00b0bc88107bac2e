/*
 * A read-only record of six integer fields for one ad download task.
 */
package ad.model

data class DlAdTaskData(
    val uid: Int,
    val status: Int,
    val reward: Int,
    val nextReward: Int,
    val expiration_time: Int,
    val taskId: Int
)
