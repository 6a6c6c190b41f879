/*
 * install registers this provider under the media authority, so the app's media queries and delete
 * requests reach it. Paths get stable ids from their place in the known list, and uriOf turns a
 * path into a content Uri with id index + 1. call records the Uris of a delete request, and
 * acceptDelete maps them back through known to delete the files. install resets all of that shared
 * state for each test.
 */
package com.belnofen.click.ido.screenCutImg.capture

import android.app.Activity
import android.app.PendingIntent
import android.content.ClipData
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import app.screenshot.MediaFileManager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The system's media store as the app meets it (there is none under Robolectric): lists the files
 * in the save folder, resolves a path to its content Uri, and answers a delete request with a
 * consent PendingIntent; acceptDelete plays the user agreeing, removing the files as the system
 * does on API 30 and up, and returning RESULT_OK to the app.
 */
class FakeMediaStore : ContentProvider() {

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?,
                       args: Array<String>?, sort: String?): Cursor {
        // Without a projection, only _ID is returned.
        val cols = projection ?: arrayOf(MediaStore.MediaColumns._ID)
        val cursor = MatrixCursor(cols)
        // A selection that starts with the DATA column is read as a lookup of the single path in
        // args[0]. Any other query lists the save folder, newest first.
        val files = if (args != null && selection?.startsWith(MediaStore.MediaColumns.DATA) == true) {
            listOf(File(args[0]))
        } else {
            (File(MediaFileManager.saveDirectory).listFiles() ?: arrayOf()).sortedByDescending { it.lastModified() }
        }
        // Directories and missing paths are dropped, so looking up a deleted file gives an empty
        // cursor.
        for (f in files.filter { it.isFile }) {
            cursor.addRow(cols.map { col ->
                when (col) {
                    // _ID comes from uriOf, so a query registers the path, and its id matches the
                    // Uri a test computes later.
                    MediaStore.MediaColumns._ID -> uriOf(f.path).lastPathSegment!!.toLong()
                    MediaStore.MediaColumns.DATA -> f.path
                    MediaStore.MediaColumns.MIME_TYPE -> if (f.name.endsWith(".gif")) "image/gif" else "image/jpeg"
                    MediaStore.MediaColumns.SIZE -> f.length()
                    // 1 is MediaStore's image media type.
                    MediaStore.Files.FileColumns.MEDIA_TYPE -> 1
                    // DATE_MODIFIED is in seconds, while lastModified is in milliseconds.
                    MediaStore.MediaColumns.DATE_MODIFIED -> f.lastModified() / 1000
                    else -> null
                }
            })
        }
        return cursor
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
        // Any call is treated as a delete request, and its Uris are taken from the clip data.
        val clip = extras!!.getParcelable<ClipData>(MediaStore.EXTRA_CLIP_DATA)!!
        pendingDelete = (0 until clip.itemCount).map { clip.getItemAt(it).uri }
        // The consent is an immutable activity PendingIntent with the CONSENT action, which
        // acceptDelete later looks for.
        val consent = PendingIntent.getActivity(context, 0, Intent(CONSENT), PendingIntent.FLAG_IMMUTABLE)
        return Bundle().apply { putParcelable(MediaStore.EXTRA_RESULT, consent) }
    }

    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    companion object {
        private const val CONSENT = "test.media.DELETE_CONSENT"
        private val known = ArrayList<String>()
        /**
         * Each call replaces this list, so only the latest request is kept.
         */
        var pendingDelete: List<Uri> = listOf()

        fun install() {
            known.clear()
            pendingDelete = listOf()
            // The save folder is wiped so that files from earlier tests don't show up in listings.
            File(MediaFileManager.saveDirectory).deleteRecursively()
            Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)
        }

        @JvmStatic
        fun uriOf(path: String): Uri {
            if (!known.contains(path)) known.add(path)
            // The first path registered maps to .../media/1 and the second to .../media/2. Asking
            // again for a known path returns the same Uri.
            return Uri.parse("content://media/external/images/media/${known.indexOf(path) + 1}")
        }

        /** The user agrees to the delete request the activity launched. */
        fun acceptDelete(activity: ComponentActivity) {
            // The app launched the consent through an IntentSender; that request's code routes the
            // result back to its registry callback.
            val request = shadowOf(activity as Activity).lastIntentSenderRequest
            val consent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            // Fails when no consent activity was started or no Uris are pending.
            check(consent.action == CONSENT && pendingDelete.isNotEmpty()) { "no delete request" }
            // Subtracting 1 from the id indexes known, which reverses uriOf.
            pendingDelete.forEach { File(known[it.lastPathSegment!!.toInt() - 1]).delete() }
            // The result is dispatched straight to the activity's result registry with RESULT_OK,
            // as the system's reply would be.
            activity.activityResultRegistry.dispatchResult(request.requestCode, Activity.RESULT_OK, null)
        }
    }
}
