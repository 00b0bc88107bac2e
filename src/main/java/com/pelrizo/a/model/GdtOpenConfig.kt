package com.pelrizo.a.model

/**
 * When the GDT install dialog is offered: after time seconds, on the listed start (first) and
 * return (second) counts of the day.
 */
data class GdtOpenConfig(
    val time: Int?,
    val first: List<Number>?,
    val second: List<Number>?
)
