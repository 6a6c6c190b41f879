// Stand-in for the ad network's SDK holder (the ad SDK is not served by any registry and is not
// rebuilt): init only logs, and the SDK reports ready only after start() has run.
package com.zenvivel.toutiaolibrary

import android.content.Context
import android.util.Log

object TTManagerHolder {

    private const val TAG = "TTManagerHolder"

    private var sdkReady = false

    fun init(context: Context, appId: String, debug: Boolean, multiProcess: Boolean) {
        Log.d(TAG, "init $appId (stand-in, no ad SDK)")
    }

    fun start() {
        Log.d(TAG, "start (stand-in, no ad SDK)")
        sdkReady = true
    }

    fun getIsSdkReady(): Boolean = sdkReady
}
