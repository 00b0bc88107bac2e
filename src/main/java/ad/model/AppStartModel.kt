/*
 * Holds a single nullable field, sh, with data-class equality and copy.
 */
package ad.model

data class AppStartModel(
    val sh: String?
)
