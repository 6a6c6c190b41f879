/*
 * Converts dp to whole pixels, rounding to the nearest pixel by adding 0.5 before truncating.
 */
package app.screenshot

import android.content.Context

object DensityUtil {
    /**
     * dp转px
     */
    fun dpToPx(context: Context, dpVal: Float): Int {
        return (dpVal * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
