package com.adsdk.mediation.core.ads.util

/**
 * Reads prices as numbers; a blank or unreadable price is the lowest, 0.
 */
object PriceParser {
    fun parse(price: String?): Double = price?.trim()?.toDoubleOrNull() ?: 0.0

    /**
     * Whether price lies within min and max, both included; a blank bound is open.
     */
    fun inRange(price: String?, min: String?, max: String?): Boolean {
        // Example: price "5" with min "1" and max blank gives true; price "abc" reads as 0 and
        // fails min "1".
        val value = parse(price)
        return (min.isNullOrBlank() || value >= parse(min)) && (max.isNullOrBlank() || value <= parse(max))
    }
}
