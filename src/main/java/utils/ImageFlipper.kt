/*
 * Mirrors a bitmap by scaling one axis by -1 and drawing it into a new bitmap without filtering,
 * so source pixels are moved, not blended.
 */
package utils

import android.graphics.Bitmap
import android.graphics.Matrix

/**
 * 图片翻转
 */
object ImageFlipper {

    /**
     * horizontal 为 true 时左右翻转，否则上下翻转；返回同样大小的新图
     */
    fun flip(bitmap: Bitmap, horizontal: Boolean): Bitmap {
        val matrix = Matrix()
        if (horizontal) {
            matrix.preScale(-1f, 1f)
        } else {
            matrix.preScale(1f, -1f)
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
    }
}
