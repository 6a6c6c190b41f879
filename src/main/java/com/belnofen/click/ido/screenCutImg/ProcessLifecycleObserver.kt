/*
 * Decides, when the whole app returns to the foreground, whether to open FullVideoActivity. onStop
 * stores when the app left, and every onStart but the first calls checkAndShowFullVideo. That
 * check needs SplashConfigHelper to allow it, a positive cached "full_video" interval, more whole
 * seconds away than that interval, and a last reported activity whose simple name is not excluded.
 * MyApplication sets the exclusion list and reports each created or resumed activity's name.
 */
package com.belnofen.click.ido.screenCutImg

import android.content.Intent
import android.util.Log

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.belnofen.click.ido.screenCutImg.activity.FullVideoActivity

import config.SplashConfigHelper

import app.switchmodel.SwitchModelManager

class ProcessLifecycleObserver(private val application: MyApplication) : DefaultLifecycleObserver {
    private var lastStopTime: Long = 0
    private var currentActivityName: String? = null
    private var firstStart = true

    // Activity exclusion list
    private var excludedActivities: Array<String> = arrayOf("SplashActivity")

    // Configurable parameters
    private var fullVideoInterval = 1

    private fun checkAndShowFullVideo() {
        try {
            if (!SplashConfigHelper.shouldShowFullVideo(application)) return
            fullVideoInterval = SwitchModelManager.getInstance().cacheStore.getInt(application, "full_video")

            // Get the current time in milliseconds
            val currentTimeMillis = System.currentTimeMillis()

            // Seconds since the last stop
            val elapsedTimeInSeconds = (currentTimeMillis - lastStopTime) / 1000
            // Seconds are truncated, so with an interval of 3 a 3.9 s absence gives 3 and returns,
            // while 4.0 s passes; an interval of zero or less turns the video off.
            if (elapsedTimeInSeconds <= fullVideoInterval || fullVideoInterval <= 0) return

            // Get the simple class name of the current activity
            val currentActivitySimpleName = currentActivityName?.takeIf { it.isNotEmpty() }
                ?.split(".")?.lastOrNull() ?: return
            // If it's excluded, do not proceed
            if (currentActivitySimpleName in excludedActivities) return

            // Show the full-screen video
            val intent = Intent(application, FullVideoActivity::class.java)
            // This flag is needed because the start comes from an Application context, not an
            // activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            application.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setExcludedActivities(activities: Array<String>) {
        this.excludedActivities = activities
    }

    fun setCurrentActivityName(name: String?) {
        currentActivityName = name
    }

    override fun onCreate(owner: LifecycleOwner) {
        Log.e("AppObserver", "onCreate")
    }

    override fun onPause(owner: LifecycleOwner) {
        Log.e("AppObserver", "onPause")
    }

    override fun onResume(owner: LifecycleOwner) {
        Log.e("AppObserver", "onResume")
    }

    override fun onStart(owner: LifecycleOwner) {
        // The cold launch is skipped while lastStopTime is still 0.
        if (firstStart) { firstStart = false }
        else checkAndShowFullVideo()
        Log.e("AppObserver", "onStart")
    }

    override fun onStop(owner: LifecycleOwner) {
        Log.e("AppObserver", "onStop")
        lastStopTime = System.currentTimeMillis()
    }
}
