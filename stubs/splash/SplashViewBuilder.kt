// Stand-in for the ad SDK's splash-ad view builder (not served, not rebuilt): it keeps its
// settings and callback and shows nothing; SwitchModelManager's auxStore answers the callback.
package splash

import android.app.Activity
import android.util.Log
import android.view.ViewGroup

class SplashViewBuilder(private val activity: Activity) {

    private var appId: String? = null
    private var slotId: String? = null
    private var codeId: String? = null
    private var timeout = 0
    private var supportSkip = false
    private var hideLogo = false
    private var slots: List<String>? = null
    private var container: ViewGroup? = null

    var callback: SplashAdCallback? = null
        private set

    fun setAppId(appId: String): SplashViewBuilder = apply { this.appId = appId }

    fun setSlotId(slotId: String): SplashViewBuilder = apply { this.slotId = slotId }

    fun setCodeId(codeId: String): SplashViewBuilder = apply { this.codeId = codeId }

    fun setTimeout(seconds: Int): SplashViewBuilder = apply { timeout = seconds }

    fun setSupportSkip(supportSkip: Boolean): SplashViewBuilder = apply { this.supportSkip = supportSkip }

    fun setCallback(callback: SplashAdCallback): SplashViewBuilder = apply { this.callback = callback }

    fun setContainer(container: ViewGroup?): SplashViewBuilder = apply { this.container = container }

    fun setHideLogo(hideLogo: Boolean): SplashViewBuilder = apply { this.hideLogo = hideLogo }

    fun setSlots(slots: List<String>?): SplashViewBuilder = apply {
        this.slots = slots
        Log.d("SplashViewBuilder", "slots $slots for ${activity.localClassName} (stand-in, no ad)")
    }
}
