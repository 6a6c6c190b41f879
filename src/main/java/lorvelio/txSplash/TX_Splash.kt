/*
 * Fetches a full-screen splash ad into the given container and passes its lifecycle events on to a
 * TXSplashListener, ignoring tick and exposure events. The download-confirm listener is attached
 * before fetchFullScreenAndShowIn is called. Any app download started from the ad then opens a
 * DownloadApkConfirmDialog, whose events also reach the caller through a DownloadDialogListener
 * wrapper.
 */
package lorvelio.txSplash

import android.view.ViewGroup
import api.splash.Splash_API_TX
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError
import lorvelio.download.DownloadApkConfirmDialog
import lorvelio.download.DownloadConfirmHelper

class TX_Splash : Splash_API_TX() {


    override fun loadSplashTx(view: ViewGroup, adposid: String, listener: TXSplashListener) {
        //定义开屏广告实例
        val splashAD = SplashAD(view.context, adposid, object : SplashADListener {
            override fun onADDismissed() {
                listener.onDismissed()
            }

            override fun onNoAD(error: AdError?) {
                // If error is null, the string template yields the code "null" and the message is
                // null.
                listener.onFailed("${error?.errorCode}", error?.errorMsg)
            }

            override fun onADPresent() {
                listener.onPresent()
            }

            override fun onADClicked() {
                listener.onClick()
            }

            override fun onADTick(l: Long) {}

            override fun onADExposure() {}

            override fun onADLoaded(l: Long) {
                listener.onLoaded()
            }
        }, 5000)
        splashAD.setDownloadConfirmListener { activity, i, s, back ->
            val dialog = DownloadApkConfirmDialog(
                activity,
                DownloadConfirmHelper.getApkJsonInfoUrl(s), back, DownloadDialogListener(listener)
            )
            // The flag is tested bitwise, so other bits set alongside 0x100 do not stop the
            // install tip.
            if ((i and 0x100) != 0) {//自定义文案
                dialog.setInstallTip()
            }
            dialog.show()
        }
        // Fetches and shows full-screen in one call, with no separate load step.
        splashAD.fetchFullScreenAndShowIn(view)// 全屏展示开屏广告
    }


}
