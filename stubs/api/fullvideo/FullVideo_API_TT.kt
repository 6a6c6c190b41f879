// Stand-in for the ad wrapper's full-screen video API (api/** stays out of the build; the ad SDK
// is not served): only the listener interface that the app's screens implement.
package api.fullvideo

object FullVideo_API_TT {

    interface TTFullVideoListener {
        fun onError(code: Int, message: String)
        fun onFullScreenVideoCachedReady()
        fun onObShow()
        fun onObVideoBarClick()
        fun onObClose()
        fun onVideoComplete()
        fun onSkippedVideo()
    }
}
