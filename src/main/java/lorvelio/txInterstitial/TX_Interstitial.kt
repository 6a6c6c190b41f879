/*
 * Loads an interstitial ad in either full-screen or regular form and leaves showing it to the
 * caller, following the load, show, destroy order noted in the class. Each load first destroys the
 * ad held in iad. Receive, error, click, close and render-success events are forwarded to the
 * listener, and the other events are ignored.
 */
package lorvelio.txInterstitial

import android.app.Activity
import api.Interaction.Interaction_API_TX
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.comm.util.AdError

class TX_Interstitial : Interaction_API_TX() {
    private var iad: UnifiedInterstitialAD? = null

    // 1. 加载广告
    // 2. 页面显示时--调用show()
    // 3. 页面销毁时--调用onDestroy()

    override fun loadTxInteraction(activity: Activity, adposid: String, fullScreen: Boolean, listener: TXInteractionListener) {
        // Releases any earlier ad before iad is reassigned, so only one instance is held at a
        // time.
        onDestroy()
        iad = UnifiedInterstitialAD(activity, adposid, object : UnifiedInterstitialADListener {
            override fun onVideoCached() {

            }

            override fun onADReceive() {
                // Receipt is reported as onFullScreenVideoCachedReady for both full-screen and
                // regular loads; the SDK's own onVideoCached does nothing.
                listener.onFullScreenVideoCachedReady()

            }

            override fun onNoAD(p0: AdError) {
                listener.onError(p0.errorCode, p0.errorMsg)

            }

            override fun onADOpened() {
            }

            override fun onADExposure() {
            }

            override fun onADClicked() {
                listener.onClicked()

            }

            override fun onADLeftApplication() {
            }

            override fun onADClosed() {
                listener.onClosed()

            }

            override fun onRenderSuccess() {
                // The listener's onShow is driven by render success, not by onADOpened or
                // onADExposure.
                listener.onShow()

            }

            override fun onRenderFail() {
            }
        })
        iad!!.setVideoOption(VideoOption.Builder().setAutoPlayPolicy(0).setAutoPlayMuted(true).build())
        // The flag picks the load method. The matching show call here is onShowFullScreenAD after
        // loadFullScreenAD, and onShow after loadAD.
        if (fullScreen) {
            iad?.loadFullScreenAD()
        } else {
            iad?.loadAD()
        }
    }

    override fun onShow() { //调用UnifiedInterstitialAD的show方法展示
        if (iad != null) iad?.show()
    }


    override fun onShowFullScreenAD(activity: Activity?) { //调用UnifiedInterstitialAD的showFullScreenAD方法展示
        if (iad != null) iad!!.showFullScreenAD(activity)
    }


    /**
     * The field is left pointing at the destroyed ad until the next load replaces it.
     */
    override fun onDestroy() {

        if (iad != null) { //请务必在页面销毁时调用destroy方法
            iad!!.destroy()
        }
    }
}
