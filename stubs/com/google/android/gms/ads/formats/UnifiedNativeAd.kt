// Stand-in for the mobile ads SDK's native ad: the stand-in SDK never delivers one.
package com.google.android.gms.ads.formats

abstract class UnifiedNativeAd {
    abstract fun destroy()

    fun interface OnUnifiedNativeAdLoadedListener {
        fun onUnifiedNativeAdLoaded(ad: UnifiedNativeAd)
    }
}
