/*
 * Holds optional min and max bounds as strings; either may be null.
 */
package ad.model

data class FilterValueScope(
    val min: String?,
    val max: String?
)
