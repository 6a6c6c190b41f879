// Stand-in for the ad configuration helper (remote ad settings are not rebuilt): splash, half
// splash, full-screen video and ads are all switched off.
package config

import android.content.Context

object SplashConfigHelper {

    fun isSplashEnabled(context: Context): Boolean = false

    fun getSlots(context: Context): List<String> = emptyList()

    fun shouldShowHalfSplash(context: Context): Boolean = false

    fun shouldShowFullVideo(context: Context): Boolean = false

    fun isAdEnabled(context: Context): Boolean = false
}
