// Stand-in for the ad wrapper's express (native) ad API (api/** stays out of the build; the ad
// SDK is not served): no express ad is ever shown, so destroying it has nothing to free.
package api.express

import android.util.Log

class Express_API_TX {

    fun expressViewDestroy() {
        Log.d("Express_API_TX", "expressViewDestroy (stand-in, no ad)")
    }
}
