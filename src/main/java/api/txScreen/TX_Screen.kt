/*
 * Loads an interstitial ad for a placement id and shows it as soon as it arrives, passing most SDK
 * callbacks to the caller's ScreenListener. The full-screen request does nothing.
 */
package api.txScreen

import android.app.Activity
import android.util.Log

import api.txSplash.Screen_API_TX

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.comm.util.AdError

class TX_Screen : Screen_API_TX() {
    /**
     * Holds only the ad from the latest showHalfScreen call; each call overwrites it.
     */
    var gdtHalf: UnifiedInterstitialAD? = null
    override fun showHalfScreen(activity:Activity, posId: String, listener: ScreenListener?) {
        // onADReceive shows this call's ad, not the field, which a later call may have replaced.
        var ad: UnifiedInterstitialAD? = null
        gdtHalf = UnifiedInterstitialAD(activity, posId, object : UnifiedInterstitialADListener {
            override fun onADReceive() {
                ad?.show()
                listener?.onADReceive()
            }

            override fun onNoAD(adError: AdError?) {
                Log.e("HalfVideoError", "${adError?.errorMsg}--${adError?.errorCode}")
                // With a null error, the message is null and the code becomes the string "null",
                // because Kotlin's toString on a null receiver returns "null".
                listener?.onNoAD(adError?.errorMsg, adError?.errorCode.toString())
            }

            override fun onADClicked() {
                listener?.onADClicked()
            }

            override fun onADClosed() {
                listener?.onADClosed()
            }

            override fun onADOpened() {
                listener?.onADOpened()
            }

            override fun onRenderSuccess() {
                listener?.onRenderSuccess()
            }

            override fun onRenderFail() {
                listener?.onRenderFail()
            }

            // The exposure, leave-application and video-cached events are not forwarded to the
            // listener.
            override fun onADExposure() {}

            override fun onADLeftApplication() {}

            override fun onVideoCached() {}
        })
        // Assigned before loadAD so that onADReceive finds this ad set.
        ad = gdtHalf
        gdtHalf?.loadAD()
    }

    override fun showFullScreen(activity:Activity, posId: String, listener: ScreenListener?) {}

}
