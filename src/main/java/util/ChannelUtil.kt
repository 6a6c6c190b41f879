/*
 * Reads this app's own package data: a channel value from manifest meta-data and the version code.
 * When the package lookup fails, the result is an empty string or 0.
 */
package util

import android.content.Context
import android.content.pm.PackageManager

/**
 * 渠道名与版本号
 */
object ChannelUtil {

    /**
     * 清单中 UMENG_CHANNEL 的值，没有时为空串
     */
    fun getUmengChannel(context: Context): String {
        try {
            val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // A missing meta-data bundle or key also gives the empty string; a non-string value is
            // turned into text.
            return info.metaData?.get("UMENG_CHANNEL")?.toString() ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return ""
    }

    fun getVersionCode(context: Context): Int {
        try {
            return context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return 0
    }
}
