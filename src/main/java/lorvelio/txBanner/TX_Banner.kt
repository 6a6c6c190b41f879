/*
 * Loads one banner ad into a container supplied by the caller and forwards each SDK listener event
 * to LoadBannerCallBack. Every loadBanner call clears the container and destroys the banner held
 * in the banner field before it builds a new one. Only the latest view is therefore kept, and
 * bannerDestroy releases it.
 */
package lorvelio.txBanner

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import api.banner.Banner_API_TX
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError

class TX_Banner : Banner_API_TX(){
    /**
     * The size is the full display width by width/6.4. For example, a 1080 px wide display gives
     * 1080/6.4 = 168.75, which rounds to a height of 169.
     */
    private fun getUnifiedBannerLayoutParams(context: Context): FrameLayout.LayoutParams {
        val point = Point()
        (context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getSize(point)
        return FrameLayout.LayoutParams(point.x, Math.round(point.x / 6.4f))
    }
    private var banner: UnifiedBannerView? = null
    override fun loadBanner(context: Activity, bannerContainer: ViewGroup, BannerID: String, time: Int, callBack: LoadBannerCallBack): View? {
        // The old view is removed and destroyed before the field is reassigned, so repeated loads
        // never stack banners in the container.
        bannerContainer.removeAllViews()
        banner?.destroy()
        banner = UnifiedBannerView(context, BannerID, object : UnifiedBannerADListener {
            override fun onADReceive() {
                callBack.onBannerReceiv()
            }

            override fun onADExposure() {

                callBack.onBannerExposure()

            }

            override fun onADClosed() {
                callBack.onBannerClosed()

            }

            override fun onADLeftApplication() {
                callBack.onBannerLeftApplication()
            }

            override fun onNoAD(error: AdError?) {
                // A null error reaches the callback as the code string "null", because toString on
                // the null result of the safe call returns that text.
                callBack.onNoBanner(error?.errorCode.toString(), error?.errorMsg)

            }

            override fun onADClicked() {
                callBack.onBannerClicked()

            }
        })
        // The refresh interval is set before the view is attached and loaded.
        banner!!.setRefresh(time)
        bannerContainer.addView(banner, getUnifiedBannerLayoutParams(context))
        banner!!.loadAD()
        // This is the same view that was already added to bannerContainer.
        return banner as UnifiedBannerView
    }

    override fun bannerDestroy() {
        banner?.destroy()
    }
}
