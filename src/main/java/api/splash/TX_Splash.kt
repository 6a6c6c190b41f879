/*
 * Shows a splash ad through the SplashAD SDK and forwards its dismiss, failure, present and click
 * events to the given SplashListener, while each tick rewrites the skip button's countdown text.
 */
package api.splash

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError

class TX_Splash : Splash_API_TX() {

    override fun SplashTx(context: Context?, view: ViewGroup, skipBtn: TextView, s: String?, adposid: String, listener: SplashListener?) {
        // The context must be an Activity or null, because any other Context throws
        // ClassCastException at this cast before the ad is created.
        SplashAD(context as Activity?, view, skipBtn as View, s, adposid, object : SplashADListener {
            override fun onADDismissed() {
                listener!!.onDismissed()
            }

            override fun onNoAD(adError: AdError?) {
                Log.e("TX", "NOAD:" + adError?.errorMsg)
                listener!!.onFailed(adError?.errorCode.toString(), adError?.errorMsg)
            }

            override fun onADPresent() {
                listener!!.onPresent()
            }

            override fun onADClicked() {
                listener!!.onClick()
            }

            override fun onADTick(millisUntilFinished: Long) {
                // Milliseconds are converted to whole seconds by rounding, so 4600 ms shows 5 and
                // 4400 ms shows 4 in the SKIP_TEXT pattern.
                skipBtn.text = String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f))
            }

            override fun onADExposure() {

            }
        }, 5000)
    }

    private val SKIP_TEXT = "跳过 %d"

}
