/*
 * Tells whether Build.MANUFACTURER matches the maker string checked here, ignoring case.
 */
package helper

import android.os.Build

/**
 * OPPO 机型判断
 */
object OppoDeviceHelper {

    fun isOppoDevice(): Boolean {
        return "oppo".equals(Build.MANUFACTURER, ignoreCase = true)
    }
}
