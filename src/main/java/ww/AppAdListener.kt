/*
 * Writes the interstitial's load outcomes to Logger, where each registered printer gets the line.
 */
package ww

import android.app.Application
import com.google.android.gms.ads.AdListener

/** Logs what becomes of the app's interstitial. */
class AppAdListener(private val application: Application) : AdListener() {
    override fun onAdLoaded() = Logger.log(" interstitial loaded")

    /**
     * The error code is logged exactly as the ads SDK passes it.
     */
    override fun onAdFailedToLoad(errorCode: Int) = Logger.log(" interstitial failed to load: $errorCode")
}
