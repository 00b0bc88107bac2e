package app.ads.mediation.sdk.other.formats

import android.app.Activity
import app.ads.mediation.sdk.other.data.OtherAdInfo

/**
 * A Pangle interstitial: the SDK serves it as a full-screen video.
 */
class OtherInterstitialAdapter(adInfo: OtherAdInfo, context: Activity) : OtherFullScreenAdapter(adInfo, context)
