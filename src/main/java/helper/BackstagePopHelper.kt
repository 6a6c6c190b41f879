/*
 * Handles a vendor-specific permission that lets the app start activities from the background. The
 * manufacturer check tells callers when it applies, and the permission's AppOps state is read by
 * reflection. The settings opener sends the user to the vendor's editor or, failing that, to the
 * app's system details page.
 */
package helper

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Process
import android.provider.Settings

/**
 * 小米机型“后台弹出界面”权限
 */
object BackstagePopHelper {

    // MIUI 的后台弹出界面权限在 AppOps 中的编号
    private const val OP_BACKGROUND_START_ACTIVITY = 10021

    fun isXiaomiDevice(): Boolean {
        // Matches the manufacturer name in any capitalisation.
        return "xiaomi".equals(Build.MANUFACTURER, ignoreCase = true)
    }

    /**
     * 读不到该权限时按未允许处理
     */
    fun isBackstagePopAllowed(context: Context): Boolean {
        val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        return try {
            // A missing method, a security error or a non-Int result all land in the catch and
            // count as not allowed.
            val method = ops.javaClass.getMethod(
                "checkOpNoThrow",
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java
            )
            val result = method.invoke(ops, OP_BACKGROUND_START_ACTIVITY, Process.myUid(), context.packageName) as Int
            // Only MODE_ALLOWED counts; every other mode returns false.
            result == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 打开 MIUI 权限编辑页，打不开时打开应用详情页
     */
    fun openBackstagePopSettings(context: Context) {
        try {
            val intent = Intent("miui.intent.action.APP_PERM_EDITOR")
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity")
            intent.putExtra("extra_pkgname", context.packageName)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            // The fallback opens this package's system details page. Both intents carry NEW_TASK
            // because the context may not be an activity.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.fromParts("package", context.packageName, null)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
