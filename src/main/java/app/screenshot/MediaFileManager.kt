/*
 * Keeps one shared, newest-first list of image paths and wraps file deletion, media scanning and
 * MediaStore delete requests around it. loadScreenshots clears the list, fills it from a
 * MediaStore query and hands that same list object to the listener. addPath and
 * deleteFileAndNotify then insert into it and remove from it. requestDelete passes the paths to
 * ScanClient, which turns them into content URIs before asking the user to confirm.
 */
package app.screenshot

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.annotation.RequiresApi
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

object MediaFileManager {
    /**
     * This is the list object handed to FileListListener, so any later clear, add or remove also
     * shows through the listener's reference.
     */
    @SuppressLint("Recycle")

    val paths = ArrayList<String>()//全局的文件路径
    private const val appFolderName = "ScreenshotExpert"
    /**
     * Ends with a separator, giving the path of the DCIM/ScreenshotExpert folder with a trailing
     * slash, ready for a file name to be appended.
     */
    val saveDirectory = Environment.getExternalStorageDirectory().path+
            File.separator+"DCIM"+File.separator+ appFolderName+File.separator

    fun addPath(path:String){
        // Inserting at index 0 keeps the newest path first, matching the DATE_MODIFIED DESC order
        // used by loadScreenshots.
        paths.add(0,path)
    }
    fun deleteFile(filePath: String): Boolean {
        val file = File(filePath)
        try {
            // Directories and missing paths return false without deleting anything; so does a
            // file that could not be removed.
            if (file.isFile && file.exists()) {
                return file.delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * 删除文件后需要同步MediaStore
     */
    fun deleteFileAndNotify(filePath: String, ctx: Context): Boolean {
        try {
            // The list, scan and broadcast are updated only after a file was actually removed;
            // otherwise the method returns false and changes nothing.
            if (deleteFile(filePath)) {
                paths.remove(filePath)
                //媒体库扫描
                scanFile(ctx, filePath)
                //更新全局图库广播
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                intent.data = Uri.fromFile(File(filePath))
                ctx.sendBroadcast(intent)
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * 扫描文件获取Uri后，通过 MediaStore 请求用户确认删除
     */
    @RequiresApi(Build.VERSION_CODES.R)
    fun requestDelete(
        ctx: Context,
        pathArray: Array<String>,
        deleteResultLauncher: ActivityResultLauncher<IntentSenderRequest>
    ) {
        val uriArrayList = ArrayList<Uri>()
        val scanClient =
            ScanClient(uriArrayList, pathArray, ctx, deleteResultLauncher)
        // The scanner reports each path to scanClient separately, and ScanClient waits until it
        // has one URI per path before launching the request.
        MediaScannerConnection.scanFile(ctx, pathArray, null, scanClient)
    }

    interface FileListListener {
        fun onFilesLoaded(files: ArrayList<String>)
    }

    fun loadScreenshots(ctx: Context, finishListener: FileListListener) {
        // Clearing first keeps a reload from adding duplicates to earlier results.
        clearPaths()
        try {
            val cursor = ctx.contentResolver.query(
                MediaStore.Files.getContentUri("external"),
                arrayOf(
                    MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.DISPLAY_NAME,
                    MediaStore.Files.FileColumns.DATE_MODIFIED,
                    MediaStore.Files.FileColumns.MIME_TYPE,
                    MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Files.FileColumns.DURATION
                ),
                "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                        + " OR "
                        + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                        + ") AND " + MediaStore.MediaColumns.SIZE + ">0",
                // 图片、视频
                arrayOf("1", "3"),
                MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC"
            )
            // With no matching rows the list stays empty and the listener is still called below.
            if (cursor!!.moveToFirst()) {
                val pathColumn = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                val mimeColumn = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)
                val sizeColumn = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)
                do {
                    val path = cursor.getString(pathColumn)
                    val mime = cursor.getString(mimeColumn)
                    val size = cursor.getLong(sizeColumn)
                    //过滤图库文件过小的，与GIF图过滤
                    if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(mime)) {
                        // Only non-video rows are kept, so rows with media type 3 pass the query
                        // but are dropped here.
                        if (!mime.contains("video")) {
                            if (path.endsWith("gif") || mime.endsWith("gif")) {
                                continue
                            }
                            // For example, a 29,999-byte image is skipped and a 30,000-byte one is
                            // kept.
                            if (size < 30000) {//过滤小图
                                continue
                            }
                            val f = File(path)
                            // Rows whose file is no longer on disk are left out.
                            if (f.exists() && f.isFile) {
                                paths.add(path)
                            }
                        }
                    }
                } while (cursor.moveToNext())
            }
            cursor.close()
        } catch (e:Exception) {
            e.printStackTrace()
        }
        // Called even after an exception, with whatever paths were collected before it.
        finishListener.onFilesLoaded(paths)

    }

    private fun clearPaths() {
        paths.clear()
    }
    @SuppressLint("SimpleDateFormat")
    fun newImageFileName():String{
        // Pattern uses HH, the 24-hour field, with second resolution.
        val s = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(Date())
        // Produces a name of the form Img_yyyy-MM-dd-HH-mm-ss.jpg, so two calls within the same
        // second return the same name.
        return StringBuffer().append("Img").append("_").append(s).append(".jpg").toString()
    }

    /**
     * 通过媒体库刷新图片
     * @param ctx context
     * @param fileName 需要刷新的图片路径，文件路径，非uri
     */
    fun scanFile(ctx: Context, fileName: String) {
        val paths = ArrayList<String>()
        paths.add(fileName)
        // Scans a single path, and the result goes to onScanDone, which does nothing.
        MediaScannerConnection.scanFile(
            ctx,
            paths.toTypedArray(),
            null
        ) { path: String?, uri: Uri? -> onScanDone(path, uri) }
    }

    private fun onScanDone(path: String?, uri: Uri?) {
    }

    fun ensureDirectory(path: String) {
        val file = File(path)
        if (!file.exists()) {
            // Creates any missing parent folders as well.
            file.mkdirs()
        }
    }
}
