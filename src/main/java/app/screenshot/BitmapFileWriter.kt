/*
 * Static helpers for the bitmap steps around a screenshot: writing it to a file, rotating it,
 * capping its size and stacking one image on another. Each transform builds its result from the
 * input instead of drawing into it.
 */
package app.screenshot

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import java.io.File
import java.io.FileOutputStream

/**
 * 图片的保存、旋转、缩放与叠加
 */
object BitmapFileWriter {

    /**
     * 保存图片到文件，质量 100
     * @return 是否写入成功
     */
    fun saveBitmap(bitmap: Bitmap?, path: String, format: Bitmap.CompressFormat): Boolean {
        if (bitmap == null) return false
        try {
            // use closes the stream even on the early return inside it. A null bitmap or any I/O
            // exception makes the result false, and PNG ignores the quality value.
            FileOutputStream(File(path)).use { out ->
                val ok = bitmap.compress(format, 100, out)
                out.flush()
                return ok
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * 按角度旋转，正值顺时针；90 度时宽高互换
     */
    fun rotateBitmap(bitmap: Bitmap, degrees: Int): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degrees.toFloat())
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * 长边超过 maxSize 时等比缩小到 maxSize，不放大
     */
    fun scaleBitmap(bitmap: Bitmap, maxSize: Int): Bitmap? {
        val longSide = Math.max(bitmap.width, bitmap.height)
        if (longSide <= maxSize) {
            // A mutable ARGB_8888 copy is returned even when no scaling is needed. Bitmap.copy may
            // give null, which is why the result is nullable.
            return bitmap.copy(Bitmap.Config.ARGB_8888, true)
        }
        val scale = maxSize.toFloat() / longSide
        // Example: 3000x1500 with maxSize 1500 gives scale 0.5 and a 1500x750 result. The max with
        // 1 keeps a very thin side from rounding to zero.
        val width = Math.max(1, Math.round(bitmap.width * scale))
        val height = Math.max(1, Math.round(bitmap.height * scale))
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }

    /**
     * 把 overlay 从左上角画到 base 上，结果为 base 大小的新图
     */
    fun overlayBitmaps(base: Bitmap?, overlay: Bitmap?): Bitmap? {
        if (base == null) return null
        val result = Bitmap.createBitmap(base.width, base.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawBitmap(base, 0f, 0f, null)
        if (overlay != null) {
            canvas.drawBitmap(overlay, 0f, 0f, null)
        }
        return result
    }
}
