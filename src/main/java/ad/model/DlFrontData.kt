/*
 * Pairs an integer canCreate with an optional AdSpotResponse; both are read-only.
 */
package ad.model

data class DlFrontData(
    val canCreate: Int,
    val availableType: AdSpotResponse?,
)
