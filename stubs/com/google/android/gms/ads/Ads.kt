// Stand-in for the mobile ads SDK (com.google.android.gms.ads), which is not served: it serves no ad.
// Every load tells its listener that it failed with no fill; AdView is an empty view.
package com.google.android.gms.ads

import android.content.Context
import android.widget.FrameLayout
import com.google.android.gms.ads.formats.UnifiedNativeAd

const val ERROR_CODE_NO_FILL = 3

open class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(errorCode: Int) {}
    open fun onAdOpened() {}
    open fun onAdClicked() {}
    open fun onAdLeftApplication() {}
    open fun onAdClosed() {}
}

class AdRequest private constructor() {
    class Builder {
        fun addTestDevice(deviceId: String) = this
        fun build() = AdRequest()
    }
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        /** An anchored banner as wide as asked, in dp, and about a sixth as high (50 dp at the least). */
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int) = AdSize(width, maxOf(50, width / 6))
    }
}

class AdView(context: Context) : FrameLayout(context) {
    var adSize: AdSize? = null
    var adUnitId: String? = null

    fun loadAd(request: AdRequest) {}
    fun destroy() {}
}

class InterstitialAd(context: Context) {
    private var adUnitId: String? = null
    private var listener: AdListener? = null

    fun setAdUnitId(adUnitId: String) {
        this.adUnitId = adUnitId
    }

    fun setAdListener(listener: AdListener) {
        this.listener = listener
    }

    fun loadAd(request: AdRequest) {
        listener?.onAdFailedToLoad(ERROR_CODE_NO_FILL)
    }
}

/** Loads native ads: there are none to deliver, so the listener is never called. */
class AdLoader private constructor() {
    fun loadAd(request: AdRequest) {}

    class Builder(context: Context, adUnitId: String) {
        fun forUnifiedNativeAd(listener: UnifiedNativeAd.OnUnifiedNativeAdLoadedListener) = this
        fun build() = AdLoader()
    }
}
