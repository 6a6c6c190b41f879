/*
 * Runs on AsyncTask. doInBackground makes a mutable ARGB_8888 copy of the first bitmap and lets
 * the subclass's drawOnCanvas paint on it with the stored matrix. onPostExecute then passes the
 * result to onResult on the main thread.
 */
package utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.os.AsyncTask

/**
 * 在后台把图层画到图片的副本上，完成后在主线程回调 onResult。
 * drawOnCopy 为 false 时不复制也不绘制，onResult 收到原图。
 */
abstract class MatrixCanvasTask(private val matrix: Matrix, private val drawOnCopy: Boolean) :
    AsyncTask<Bitmap, Void, Bitmap?>() {

    abstract fun drawOnCanvas(canvas: Canvas, m: Matrix)

    abstract fun onResult(result: Bitmap?)

    override fun doInBackground(vararg params: Bitmap?): Bitmap? {
        // A missing or null first argument gives a null result.
        val source = params[0] ?: return null
        if (!drawOnCopy) return source
        // The copy is made mutable because a Canvas can only draw into a mutable bitmap.
        val copy = source.copy(Bitmap.Config.ARGB_8888, true)
        drawOnCanvas(Canvas(copy), matrix)
        return copy
    }

    override fun onPostExecute(result: Bitmap?) {
        super.onPostExecute(result)
        onResult(result)
    }
}
