/*
 * Collects the content URIs that a media scan reports for a set of paths. Once it holds one URI
 * per path, it builds a MediaStore delete request and launches it, and the user's answer comes
 * back through the caller's ActivityResultLauncher.
 */
package app.screenshot

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import java.util.ArrayList

class ScanClient(
    private val uris: ArrayList<Uri>,
    private val pathArray: Array<String>,
    private val context: Context,
    private val launcher: ActivityResultLauncher<IntentSenderRequest>
) :
    MediaScannerConnection.MediaScannerConnectionClient {
    override fun onMediaScannerConnected() {}
    override fun onScanCompleted(path: String?, uri: Uri) {
        uris.add(uri)
        if (pathArray.size == uris.size) {
            val pendingIntent = MediaStore.createDeleteRequest(context.contentResolver, uris)
            //这里直接进行回调获取用户的删除结果
            launcher.launch(IntentSenderRequest.Builder(pendingIntent.intentSender).build())
        }
    }
}
