// Stand-in for the ad SDK's splash-ad callback (not served, not rebuilt): the events a splash ad
// reports to the splash screen.
package splash

interface SplashAdCallback {
    fun onError()
    fun onDismiss()
    fun onSuccess()
    fun onClick()
    fun onShow()
}
