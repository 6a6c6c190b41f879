/*
 * Loads one template-rendered express ad at full width and automatic height, renders it and
 * reports SDK events to a LoadNativeMouldCallBack. Each loadNativeMould call replaces the loader,
 * sets the video options and requests one ad. onADLoaded keeps the first returned view in
 * nativeExpressView, destroying any earlier view, and nativeMouldViewDestroy releases the current
 * view. Video ads also get mediaListener, which only logs their playback stages.
 */
package api.txNativeMould

import android.content.Context
import android.util.Log
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.ads.nativ.NativeExpressMediaListener
import com.qq.e.comm.constants.AdPatternType
import com.qq.e.comm.pi.AdData
import com.qq.e.comm.util.AdError

/**
 * 腾讯模板广告实现类
 */
class TX_NativeMould : NativeMouldAPI_TX() {
    /**
     * 日志标签
     */
    val TAG: String = "NativeMouldAPI_TX"


    /**
     * A new loader is created on each loadNativeMould call and overwrites the previous one.
     */
    private var nativeExpress: NativeExpressAD? = null
    /**
     * Holds the most recently loaded ad view. onADLoaded writes it and nativeMouldViewDestroy
     * releases it; destroy leaves the reference in place.
     */
    var nativeExpressView: NativeExpressADView? = null

    override fun loadNativeMould(
        context: Context,
        count: Int,
        posId: String?,
        back: LoadNativeMouldCallBack?
    ) {

        // 固定宽度为ADSize.FULL_WIDTH, 高度为ADSize.AUTO_HEIGHT, 视频时长限制为30s，最大时长30s
        // 如需设定宽高360*300，则ADSize设定为new ADSize(360, 300)，
        nativeExpress = NativeExpressAD(
            context,
            ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
            posId,
            object : NativeExpressAD.NativeExpressADListener {
                override fun onADLoaded(list: List<NativeExpressADView>?) {
                    // Only the first view in the list is kept. Destroying the previous view first
                    // means the instance holds at most one loaded express view.
                    if (nativeExpressView != null) {
                        nativeExpressView?.destroy()
                        nativeExpressView = list?.get(0)
                    } else {
                        nativeExpressView = list?.get(0)
                    }
                    var isVideo = false
                    // 视频广告
                    if (nativeExpressView?.boundData != null && nativeExpressView?.boundData?.adPatternType == AdPatternType.NATIVE_VIDEO) {
                        isVideo = true;
                    }
                    if (isVideo) {
                        nativeExpressView?.setMediaListener(mediaListener);
                        nativeExpressView?.preloadVideo();
                    }
                    // Render is requested before onLoaded fires. The outcome arrives later through
                    // onRenderSuccess or onRenderFail, and both are forwarded to the callback.
                    nativeExpressView?.render();
                    back?.onLoaded(nativeExpressView)
                }

                override fun onNoAD(e: AdError?) {
                    back?.onNo(e!!.errorCode, e.errorMsg)
                }

                // These remaining listener methods forward each event to the callback without
                // passing the view along.
                override fun onADClicked(view: NativeExpressADView?) {
                    back?.onClicked()
                }

                override fun onADClosed(view: NativeExpressADView?) {
                    back?.onClosed()
                }

                override fun onRenderFail(view: NativeExpressADView?) {
                    back?.onRenderFail()
                }

                override fun onADExposure(view: NativeExpressADView?) {
                    back?.onExposure()
                }

                override fun onRenderSuccess(view: NativeExpressADView?) {
                    back?.onRenderSuccess()
                }

                override fun onADCloseOverlay(view: NativeExpressADView?) {
                    back?.onCloseOverlay()
                }

                override fun onADOpenOverlay(view: NativeExpressADView?) {
                    back?.onOpenOverlay()
                }

                override fun onADLeftApplication(view: NativeExpressADView?) {
                    back?.onLeftApplication()
                }
            })

        // Playback policy and muted autoplay are set on the loader before loadAD, so they apply to
        // the ad being requested.
        nativeExpress?.setVideoOption(
            VideoOption.Builder().setAutoPlayPolicy(0)
                .setAutoPlayMuted(true).build()
        );
        nativeExpress?.setMaxVideoDuration(30);
        // Exactly one ad is requested, which matches onADLoaded using only the first list element.
        nativeExpress?.loadAD(1)
    }

    /**
     * Releases the current view. The field keeps its reference until the next onADLoaded replaces
     * it.
     */
    override fun nativeMouldViewDestroy() {
        nativeExpressView?.destroy()
    }

    /**
     * This property is declared after loadNativeMould but is initialized at construction, so it is
     * ready whenever onADLoaded attaches it to a video view. Every callback only logs, and several
     * read the VideoPlayer property from the bound data for the log line.
     */
    val mediaListener: NativeExpressMediaListener = object : NativeExpressMediaListener {
        override fun onVideoInit(nativeExpressADView: NativeExpressADView) {
            val videoPlayer: AdData.VideoPlayer =
                nativeExpressADView.boundData.getProperty(AdData.VideoPlayer::class.java);
            Log.i(TAG, "onVideoInit: $videoPlayer");
        }

        override fun onVideoLoading(nativeExpressADView: NativeExpressADView) {
            Log.i(TAG, "onVideoLoading");
        }

        override fun onVideoReady(nativeExpressADView: NativeExpressADView, duration: Long) {
            Log.i(TAG, "onVideoReady");
        }

        override fun onVideoStart(nativeExpressADView: NativeExpressADView) {
            val videoPlayer: AdData.VideoPlayer =
                nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer::class.java)
            Log.i(TAG, "onVideoStart: $videoPlayer");
        }

        override fun onVideoPause(nativeExpressADView: NativeExpressADView) {
            val videoPlayer: AdData.VideoPlayer =
                nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer::class.java)
            Log.i(TAG, "onVideoPause: $videoPlayer");
        }

        override fun onVideoComplete(nativeExpressADView: NativeExpressADView) {
            val videoPlayer: AdData.VideoPlayer =
                nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer::class.java)
            Log.i(TAG, "onVideoComplete: $videoPlayer");
        }

        override fun onVideoError(nativeExpressADView: NativeExpressADView, adError: AdError) {
            Log.i(TAG, "onVideoError");
        }

        override fun onVideoPageOpen(nativeExpressADView: NativeExpressADView) {
            Log.i(TAG, "onVideoPageOpen");
        }

        override fun onVideoPageClose(nativeExpressADView: NativeExpressADView) {
            Log.i(TAG, "onVideoPageClose");
        }

        override fun onVideoCached(nativeExpressADView: NativeExpressADView?) {
            Log.i(TAG, "onVideoCached");
        }

    }
}
