/*
 * Sends an image to the system share sheet and reports whether the app may draw overlays. Sharing
 * prefers a media store content Uri, found by the file's path, and falls back to a plain file Uri.
 */
package app.screenshot

import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.Settings
import com.vallelia.oneclick.screenCutImg.R
import java.io.File

/**
 * 图片分享与悬浮窗权限检查
 */
object ShareHelper {

    /**
     * 通过系统分享面板分享图片，结果以 requestCode 回到 activity
     */
    fun share(activity: Activity, path: String, requestCode: Int) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "image/*"
        intent.putExtra(Intent.EXTRA_STREAM, contentUriOf(activity, path))
        // This flag lets the chosen app read the content Uri without holding a storage permission
        // of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivityForResult(
            Intent.createChooser(intent, activity.resources.getString(R.string.share_to)),
            requestCode
        )
    }

    /**
     * 图片在媒体库中的 content Uri；保存的截图都已扫描入库，未入库时退回文件 Uri
     */
    private fun contentUriOf(context: Context, path: String): Uri {
        val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        try {
            // Looks up the row whose DATA column equals the path exactly, and builds the Uri from
            // the first match's _ID. No match, or an exception from the query, falls through to
            // the file Uri.
            context.contentResolver.query(
                collection, arrayOf(MediaStore.Images.Media._ID),
                MediaStore.Images.Media.DATA + "=?", arrayOf(path), null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    return ContentUris.withAppendedId(collection, cursor.getLong(0))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return Uri.fromFile(File(path))
    }

    /**
     * 是否有悬浮窗权限（Android 6.0 以下安装即授予）
     */
    fun canDrawOverlays(context: Context?): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true
        }
        return Settings.canDrawOverlays(context)
    }
}
