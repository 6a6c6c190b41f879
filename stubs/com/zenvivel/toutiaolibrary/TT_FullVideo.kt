// Stand-in for the ad SDK's full-screen video ad (not served, not rebuilt): there is never an
// ad, so a load answers the listener's onError (no fill) and show has nothing to show.
package com.zenvivel.toutiaolibrary

import android.app.Activity
import android.util.Log
import api.fullvideo.FullVideo_API_TT

class TT_FullVideo {

    fun LoadTTFullVideo(
        activity: Activity,
        codeId: String,
        orientation: Int,
        listener: FullVideo_API_TT.TTFullVideoListener
    ) {
        Log.d(TAG, "load $codeId: no ad (stand-in)")
        listener.onError(NO_FILL, "no ad (stand-in)")
    }

    fun show(activity: Activity) {
        Log.d(TAG, "show: no ad (stand-in)")
    }

    companion object {
        private const val TAG = "TT_FullVideo"
        const val NO_FILL = -1
    }
}
