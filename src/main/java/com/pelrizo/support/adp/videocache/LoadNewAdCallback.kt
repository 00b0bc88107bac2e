/*
 * Wraps a reload function so that invoking this object calls it.
 */
package com.pelrizo.support.adp.videocache

internal class LoadNewAdCallback(
    private val loadNewAd: () -> Unit,
) : () -> Unit {
    override fun invoke() = loadNewAd.invoke()
}
