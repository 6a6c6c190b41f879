/*
 * Shows a unified banner ad inside a container supplied by the caller and relays the SDK's banner
 * events to a LoadBannerCallBack. Each loadBanner call builds a fresh UnifiedBannerView, sizes it
 * to the screen width, starts the load and returns the view. The single banner field is shared
 * with bannerDestroy, which releases whichever view was created last.
 */
package api.txBanner

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError

class TX_Banner : BannerAPI_TX() {
    private var banner: UnifiedBannerView? = null

    override fun bannerDestroy() {
        banner?.destroy()
    }

    override fun loadBanner(
        activity: Activity?,
        bannerContainer: ViewGroup,
        posId: String?,
        refresh: Int,
        back: LoadBannerCallBack?
    ): View {
        // Clearing the container and destroying the previous view first keeps one banner per
        // instance, so repeated calls do not stack views or leave the old one running.
        bannerContainer.removeAllViews()
        banner?.destroy()
        banner = UnifiedBannerView(activity, posId, object : UnifiedBannerADListener {
            override fun onADClicked() {
                back?.onBannerClicked()
            }

            override fun onADCloseOverlay() {
                back?.onBannerCloseOverlay()
            }

            override fun onADClosed() {
                back?.onBannerClosed()
            }

            override fun onADExposure() {
                back?.onBannerExposure()
            }

            override fun onADLeftApplication() {
                back?.onBannerLeftApplication()
            }

            override fun onADOpenOverlay() {
                back?.onBannerOpenOverlay()
            }

            override fun onADReceive() {
                back?.onBannerReceiv()
            }

            override fun onNoAD(e: AdError?) {
                // A null error yields the text "null" as the code and a null message.
                back?.onNoBanner(e?.errorCode.toString(), e?.errorMsg)
            }
        })
        // Refresh and layout are applied before loadAD, so the request starts on a view that is
        // already attached to the container.
        banner!!.setRefresh(refresh)
        bannerContainer.addView(banner, getUnifiedBannerLayoutParams(activity!!))
        banner!!.loadAD()
        return banner!!
    }

    /**
     * 横幅宽度为屏幕宽度，高度按宽度 / 6.4 计算
     */
    private fun getUnifiedBannerLayoutParams(context: Context): FrameLayout.LayoutParams {
        // The width comes from the default display. For a screen 1080 pixels wide, the height is
        // round(1080 / 6.4) = round(168.75) = 169 pixels.
        val screenSize = Point()
        val wm = context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getSize(screenSize)
        return FrameLayout.LayoutParams(
            screenSize.x,
            Math.round(screenSize.x / 6.4f)
        )
    }

}
