// Stand-in for the ad SDK's splash-ad view builder (not served, not rebuilt): it keeps only its
// callback and shows nothing; SwitchModelManager's auxStore answers the callback.
package splash

import android.app.Activity
import android.util.Log
import android.view.ViewGroup

class SplashViewBuilder(private val activity: Activity) {

    var callback: SplashAdCallback? = null
        private set

    fun setAppId(appId: String): SplashViewBuilder = this

    fun setSlotId(slotId: String): SplashViewBuilder = this

    fun setCodeId(codeId: String): SplashViewBuilder = this

    fun setTimeout(seconds: Int): SplashViewBuilder = this

    fun setSupportSkip(supportSkip: Boolean): SplashViewBuilder = this

    fun setCallback(callback: SplashAdCallback): SplashViewBuilder = apply { this.callback = callback }

    fun setContainer(container: ViewGroup?): SplashViewBuilder = this

    fun setHideLogo(hideLogo: Boolean): SplashViewBuilder = this

    fun setSlots(slots: List<String>?): SplashViewBuilder = apply {
        Log.d("SplashViewBuilder", "slots $slots for ${activity.localClassName} (stand-in, no ad)")
    }
}
