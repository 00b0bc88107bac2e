package com.pelrizo.support.adp.videocache

import app.ad.sdk.source.core.BidReporter
import app.ad.sdk.source.core.MInfoAd
import app.download.sdk.SdkManager
import e.e.a.a.a.p.chain.FallbackReason

internal class DispatchResultCallback(
    private val ad: MInfoAd,
    private val callback: (() -> Unit)?
) : (Boolean) -> Unit {
    /**
     * When the ad was not dispatched, it is reported as a loss with NO_DATA. The callback always
     * runs afterwards.
     */
    override fun invoke(response: Boolean) {
        if (ad is BidReporter && !response) {
            ad.reportLoss(SdkManager.networkApi.context, FallbackReason.NO_DATA)
        }
        callback?.invoke()
    }
}
