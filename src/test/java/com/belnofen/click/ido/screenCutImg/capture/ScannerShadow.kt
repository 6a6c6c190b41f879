/*
 * Robolectric shadow for MediaScannerConnection.scanFile that finishes each scan at once. It
 * ignores the context and mime types and hands every path to the callback with the Uri
 * FakeMediaStore gives for it. With a null callback it does nothing.
 */
package com.belnofen.click.ido.screenCutImg.capture

import android.content.Context
import android.media.MediaScannerConnection
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The media scanner answers each scanned path with its FakeMediaStore content Uri. */
@Implements(MediaScannerConnection::class)
class ScannerShadow {
    companion object {
        @JvmStatic
        @Implementation
        fun scanFile(context: Context, paths: Array<String>, mimeTypes: Array<String>?,
                     callback: MediaScannerConnection.OnScanCompletedListener?) {
            paths.forEach { callback?.onScanCompleted(it, FakeMediaStore.uriOf(it)) }
        }
    }
}
