/*
 * Requests one native express ad for a position ID. When the ad arrives, its view becomes the only
 * child of the given container, onLoaded is reported, and the view is then rendered. Each SDK
 * listener event is forwarded to LoadExpressCallBack. The nativeExpressView field holds the view
 * currently shown, so the next load or expressViewDestroy can release it. Video ads also get a
 * preload and a media listener whose handlers do nothing.
 */
package lorvelio.txExpress

import android.content.Context
import android.view.ViewGroup
import api.express.Express_API_TX
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.ads.nativ.NativeExpressMediaListener
import com.qq.e.comm.constants.AdPatternType
import com.qq.e.comm.util.AdError

class TX_Express : Express_API_TX() {
    /**
     * This field is replaced on every loadExpress call; only the latest request is kept.
     */
    private var nativeExpress: NativeExpressAD? = null

    private var nativeExpressView: NativeExpressADView? = null

    override fun loadExpress(context: Context, container: ViewGroup, NativePosID: String, callBack: LoadExpressCallBack) {
        nativeExpress = NativeExpressAD(context, ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                NativePosID, object : NativeExpressAD.NativeExpressADListener {
            override fun onNoAD(p0: AdError?) {
                callBack?.onNo(p0!!.errorCode, p0!!.errorMsg)
            }

            override fun onRenderFail(p0: NativeExpressADView?) {
                callBack?.onRenderFail()
            }

            override fun onADLoaded(p0: MutableList<NativeExpressADView>?) {
                // The previous view is destroyed before the field is replaced. On the first load
                // the field is null, so nothing happens.
                expressViewDestroy()
                // Only the first entry is taken, which matches the count of 1 passed to loadAD. A
                // null list leaves the field null.
                nativeExpressView = p0?.get(0)
                // This is true only when bound data exists and its pattern type is NATIVE_VIDEO.
                // Otherwise no media listener or preload is set up.
                val hasVideo = nativeExpressView?.boundData != null &&
                        nativeExpressView?.boundData?.adPatternType == AdPatternType.NATIVE_VIDEO
                if (hasVideo) {
                    nativeExpressView?.setMediaListener(mediaListener)
                    nativeExpressView?.preloadVideo()
                }
                // Clearing the container first keeps this ad view as its only child.
                container.removeAllViews()
                container.addView(nativeExpressView)
                // onLoaded is reported before render is called. The render outcome arrives
                // afterwards through onRenderSuccess or onRenderFail.
                callBack?.onLoaded()
                nativeExpressView?.render()
            }

            override fun onRenderSuccess(p0: NativeExpressADView?) {
                callBack?.onRenderSuccess()

            }

            override fun onADExposure(p0: NativeExpressADView?) {
                callBack?.onExposure()

            }

            override fun onADClicked(p0: NativeExpressADView?) {
                callBack?.onClicked()

            }

            override fun onADClosed(p0: NativeExpressADView?) {
                callBack?.onClosed()

            }

            override fun onADLeftApplication(p0: NativeExpressADView?) {
                callBack?.onLeftApplication()

            }
        })
        // The video options and the duration cap are applied after construction and before loadAD,
        // so they take effect for this request, and playback is muted.
        nativeExpress?.setVideoOption(VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build())
        nativeExpress?.setMaxVideoDuration(30)
        // Requests exactly one ad.
        nativeExpress?.loadAD(1)
    }

    override fun expressViewDestroy() {
        if (nativeExpressView != null) {
            nativeExpressView?.destroy()
        }
    }

    /**
     * This property is initialised when the object is constructed, so it is already set by the
     * time onADLoaded attaches it. Every handler is empty.
     */
    private val mediaListener = object : NativeExpressMediaListener {
        override fun onVideoInit(nativeExpressADView: NativeExpressADView) {
        }

        override fun onVideoReady(nativeExpressADView: NativeExpressADView, p1: Long) {
        }

        override fun onVideoStart(nativeExpressADView: NativeExpressADView) {
        }

        override fun onVideoPause(nativeExpressADView: NativeExpressADView) {
        }

        override fun onVideoComplete(nativeExpressADView: NativeExpressADView) {
        }

        override fun onVideoCached(p0: NativeExpressADView?) {
        }

        override fun onVideoLoading(nativeExpressADView: NativeExpressADView) {
        }

        override fun onVideoError(nativeExpressADView: NativeExpressADView, adError: AdError) {
        }

        override fun onVideoPageOpen(nativeExpressADView: NativeExpressADView) {
        }

        override fun onVideoPageClose(nativeExpressADView: NativeExpressADView) {
        }

    }
}
