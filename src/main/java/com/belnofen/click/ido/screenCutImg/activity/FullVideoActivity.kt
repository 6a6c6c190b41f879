/*
 * Hosts one full-screen video ad. onCreate starts the load with this activity and a listener, and
 * the cached-ready callback shows the video. Closing the video or a load error finishes the
 * activity, while the remaining callbacks do nothing.
 */
package com.belnofen.click.ido.screenCutImg.activity

import android.os.Bundle
import android.util.Log

import api.fullvideo.FullVideo_API_TT

import com.zenvivel.toutiaolibrary.TT_FullVideo

/**
 * Opened by ProcessLifecycleObserver on return from the background: loads the full-screen video
 * and shows it once cached. The screen has no content of its own, so it finishes as soon as the
 * video closes or fails to load.
 */
class FullVideoActivity : BaseActivity() {

    private var fullVideo: TT_FullVideo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fullVideo = TT_FullVideo()
        fullVideo?.LoadTTFullVideo(this, "YOUR_FULL_VIDEO_SLOT_ID", 1,
            object : FullVideo_API_TT.TTFullVideoListener {
                override fun onError(code: Int, message: String) {
                    // The error message and code are only logged; the user simply sees the
                    // activity close.
                    Log.e("FullVideoError", "$message--$code")
                    finish()
                }

                override fun onFullScreenVideoCachedReady() {
                    // fullVideo is assigned before the load starts, so the listener finds it set
                    // here.
                    fullVideo?.show(this@FullVideoActivity)
                }

                override fun onObShow() {}

                override fun onObVideoBarClick() {}

                override fun onObClose() {
                    finish()
                }

                override fun onVideoComplete() {}

                override fun onSkippedVideo() {}
            })
    }
}
