/*
 * Fetches a splash ad for a placement id and shows it inside the given ViewGroup, relaying load,
 * display, click, dismissal and failure to an optional listener. SplashTx builds a SplashAD from
 * the view's context and calls fetchAndShowIn on that same view in one step, keeping no reference
 * to the ad.
 */
package api.txSplash

import android.util.Log
import android.view.ViewGroup
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError

class TX_Splash : Splash_API_TX() {
    override fun SplashTx(view: ViewGroup, adposid: String,
                          listener: Splash_API_TX.SplashListener?) {
        SplashAD(view.context, adposid,
                object : SplashADListener {
                    override fun onADDismissed() {
                        listener?.onDismissed()
                    }

                    override fun onNoAD(p0: AdError?) {
                        Log.e("TX", "NOAD:" + p0?.errorMsg)
                        // When the error is null, the code becomes the string "null" instead of
                        // throwing, and the message is null.
                        listener?.onFailed(p0?.errorCode.toString(),
                                p0?.errorMsg)
                    }

                    // The Long argument is dropped; the listener is told only that loading
                    // succeeded.
                    override fun onADLoaded(p0: Long) {
                        listener?.onLoaded()
                    }

                    // Exposure and countdown ticks are not forwarded to the listener.
                    override fun onADExposure() {
                    }

                    override fun onADTick(p0: Long) {
                    }

                    override fun onADPresent() {
                        listener?.onPresent()
                    }

                    override fun onADClicked() {
                        listener?.onClick()
                    }
                }, 5000).fetchAndShowIn(view)
    }
}
