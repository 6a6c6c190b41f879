/*
 * Gives Build.BRAND in lowercase, using the root locale so the result does not depend on the
 * user's language.
 */
package util

import android.content.Context
import android.os.Build
import java.util.Locale

/**
 * 设备信息
 */
object DeviceUtil {

    /**
     * 品牌名，小写
     */
    fun getBrand(context: Context): String {
        return Build.BRAND.lowercase(Locale.ROOT)
    }
}
