// Stand-in for the remote ad-switch service (its server and client are not rebuilt): every ad
// switch is off, every cached value reads 0, and the splash slot answers the bound splash's
// callback with onError (no ad).
package app.switchmodel

import android.content.Context
import android.util.Log
import splash.SplashViewBuilder

class SwitchModelManager private constructor() {

    val cacheStore = CacheStore()

    val auxStore = AuxStore()

    fun init2(context: Context, packageName: String, versionCode: Int, channel: String?) {
        Log.d(TAG, "init2 $packageName $versionCode $channel (stand-in, switches off)")
    }

    fun isEnabled(context: Context): Boolean = false

    /** Values cached from the switch service; nothing fetches them, so every key reads 0. */
    class CacheStore {
        fun getInt(context: Context, key: String): Int = 0
    }

    /** The splash slot: start() answers the bound splash with onError, as there is no ad. */
    class AuxStore {
        private var splash: SplashViewBuilder? = null

        fun bind(splash: SplashViewBuilder) {
            this.splash = splash
        }

        fun start() {
            Log.d(TAG, "splash slot start: no ad (stand-in)")
            splash?.callback?.onError()
        }
    }

    companion object {
        private const val TAG = "SwitchModelManager"

        private val shared by lazy { SwitchModelManager() }

        fun getInstance(): SwitchModelManager = shared

        fun get(): SwitchModelManager = shared
    }
}
