/*
 * Checks the device maker and reads this package's permission states from two content providers.
 * readState does the lookup for both states: it queries by package name and returns an int column
 * from the first row, or -1 when nothing can be read. The open methods launch the maker's
 * permission detail screen. The backstage variant falls back to the standard app details screen
 * when that launch throws.
 */
package helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

/**
 * vivo 机型的悬浮窗与后台弹出界面权限
 */
object VivoDeviceHelper {

    private const val FLOAT_WINDOW_URI = "content://com.iqoo.secure.provider.secureprovider/allowfloatwindowapp"
    private const val BACKGROUND_START_URI = "content://com.vivo.permissionmanager.provider.permission/start_bg_activity"

    fun isVivoDevice(): Boolean {
        return "vivo".equals(Build.MANUFACTURER, ignoreCase = true)
    }

    /**
     * i管家记录的悬浮窗状态，0 为允许；读不到时按未允许处理
     */
    fun isVivoBackgroundAllowed(context: Context): Boolean {
        return readState(context, FLOAT_WINDOW_URI, "pkgname=?", "currentlmode") == 0
    }

    /**
     * 后台弹出界面状态：0 允许，1 禁止，读不到为 -1
     */
    fun getVivoState(context: Context): Int {
        return readState(context, BACKGROUND_START_URI, "pkgname=?", "currentstate")
    }

    /**
     * 打开 vivo 的应用权限详情页，context 是 Activity 时以 requestCode 等待返回
     */
    fun openVivoSettings(context: Context, requestCode: Int) {
        val intent = Intent("permission.intent.action.softPermissionDetail")
        intent.putExtra("packagename", context.packageName)
        if (context is Activity) {
            // Started for result, so the Activity's onActivityResult receives requestCode when the
            // user comes back.
            context.startActivityForResult(intent, requestCode)
        } else {
            // A non-Activity context can't receive a result, and it needs NEW_TASK to start an
            // activity at all.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * 打开 vivo 的应用权限详情页，打不开时打开应用详情页
     */
    fun openVivoBackstageSettings(context: Context) {
        try {
            val intent = Intent("permission.intent.action.softPermissionDetail")
            intent.putExtra("packagename", context.packageName)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            // The fallback screen is the platform's app details page, addressed by a package: Uri.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.fromParts("package", context.packageName, null)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Returns -1 when there is no cursor, the cursor is empty, the column is missing
     * (getColumnIndexOrThrow throws) or the query fails in any other way.
     */
    private fun readState(context: Context, uri: String, selection: String, column: String): Int {
        try {
            // The single placeholder in selection is filled with this app's package name; use
            // closes the cursor on the early return too.
            context.contentResolver.query(Uri.parse(uri), null, selection, arrayOf(context.packageName), null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    return cursor.getInt(cursor.getColumnIndexOrThrow(column))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return -1
    }
}
