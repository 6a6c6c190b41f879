/*
 * Builds the effect images that MosaicView reveals under a brush: a mosaic of averaged cells, or a
 * box-blurred copy. Each is the same size as the input, so pixels line up one-to-one. Both read
 * every pixel into an ARGB int array, work on that array and build a new ARGB_8888 bitmap, leaving
 * the input untouched.
 */
package com.belnofen.click.ido.screenCutImg.view.mosaic

import android.content.Context
import android.graphics.Bitmap

/**
 * 马赛克与毛玻璃的整图素材：与原图同样大小，笔刷经过处按原位置露出。
 */
object MosaicUtils {

    enum class Brush {
        MOSAIC, BLUR
    }

    /**
     * 把图分成边长约为宽度 1/40（至少 8 像素）的方格，每格填入格内的平均色
     */
    fun createMosaic(bitmap: Bitmap): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        // Example: a 1080-wide image gets 27 px cells, 40 per row. A height of 2400 gives 88 full
        // rows and a last row 24 px tall. Images narrower than 320 px use the 8 px minimum.
        val cell = Math.max(8, width / 40)
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        var top = 0
        while (top < height) {
            val bottom = Math.min(top + cell, height)
            var left = 0
            while (left < width) {
                val right = Math.min(left + cell, width)
                var a = 0L
                var r = 0L
                var g = 0L
                var b = 0L
                for (y in top until bottom) {
                    for (x in left until right) {
                        val c = pixels[y * width + x]
                        // ushr keeps alpha unsigned, so an opaque pixel adds 255 instead of a
                        // negative value.
                        a += c ushr 24
                        r += (c shr 16) and 0xff
                        g += (c shr 8) and 0xff
                        b += c and 0xff
                    }
                }
                // n is the real pixel count, so the smaller cells along the right and bottom edges
                // are averaged correctly.
                val n = ((bottom - top) * (right - left)).toLong()
                val avg = ((a / n).toInt() shl 24) or ((r / n).toInt() shl 16) or ((g / n).toInt() shl 8) or (b / n).toInt()
                for (y in top until bottom) {
                    for (x in left until right) {
                        pixels[y * width + x] = avg
                    }
                }
                left = right
            }
            top = bottom
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }

    /**
     * 毛玻璃：半径约为宽度 1/80（至少 4 像素）的方框模糊，横竖各做两遍
     */
    fun createBlur(context: Context, bitmap: Bitmap): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        // Example: width 1080 gives radius 13, a 27-pixel window. Repeating the horizontal and
        // vertical passes twice makes the result smoother than a single box pass.
        val radius = Math.max(4, width / 80)
        var pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        for (pass in 0 until 2) {
            pixels = boxBlur(pixels, width, height, radius, true)
            pixels = boxBlur(pixels, width, height, radius, false)
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }

    /**
     * One pass of a box blur along rows (horizontal) or columns, with a running sum per channel;
     * the window is clamped at the edges.
     */
    private fun boxBlur(src: IntArray, width: Int, height: Int, radius: Int, horizontal: Boolean): IntArray {
        val out = IntArray(src.size)
        val lines = if (horizontal) height else width
        val length = if (horizontal) width else height
        val sums = LongArray(4)
        for (line in 0 until lines) {
            // Rows start at line*width and step by 1, while columns start at the column index and
            // step by width, so one loop serves both directions.
            val base = if (horizontal) line * width else line
            val step = if (horizontal) 1 else width
            sums.fill(0)
            // The window is seeded for index 0 with clamped indices, so the edge pixel is counted
            // radius+1 times and the divisor stays 2r+1 everywhere.
            for (i in -radius..radius) {
                add(sums, src[base + Math.min(Math.max(i, 0), length - 1) * step], 1)
            }
            val n = (radius * 2 + 1).toLong()
            for (i in 0 until length) {
                out[base + i * step] = ((sums[0] / n).toInt() shl 24) or ((sums[1] / n).toInt() shl 16) or
                        ((sums[2] / n).toInt() shl 8) or (sums[3] / n).toInt()
                // Slides the window from [i-r, i+r] to [i-r+1, i+r+1] by adding index i+r+1 and
                // removing index i-r, both clamped to the line.
                add(sums, src[base + Math.min(i + radius + 1, length - 1) * step], 1)
                add(sums, src[base + Math.max(i - radius, 0) * step], -1)
            }
        }
        return out
    }

    /**
     * sign is 1 to add a pixel to the window and -1 to remove it.
     */
    private fun add(sums: LongArray, c: Int, sign: Int) {
        sums[0] += ((c ushr 24) * sign).toLong()
        sums[1] += (((c shr 16) and 0xff) * sign).toLong()
        sums[2] += (((c shr 8) and 0xff) * sign).toLong()
        sums[3] += ((c and 0xff) * sign).toLong()
    }
}
