/*
 * Robolectric tests of BitmapFileWriter's rotate, scale and overlay helpers, run in native
 * graphics mode so pixels are real. Each test builds a solid-colour bitmap and may mark one pixel.
 * It then runs a helper and checks the result's size and where the marked colour ends up.
 */
package com.belnofen.click.ido.screenCutImg.core

import android.graphics.Bitmap
import android.graphics.Color
import app.screenshot.BitmapFileWriter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BitmapFileWriterTest {

    private fun filled(w: Int, h: Int, color: Int) =
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    /**
     * Compares both sides as one "WxH" string, so a failure shows the width and height together; a
     * null bitmap throws here instead.
     */
    private fun assertSize(w: Int, h: Int, bitmap: Bitmap?) = assertEquals("${w}x$h", "${bitmap!!.width}x${bitmap.height}")

    @Test
    fun rotateTurnsClockwiseAndSwapsTheSides() {
        val src = filled(30, 20, Color.RED).apply { setPixel(0, 0, Color.BLUE) }
        val right = BitmapFileWriter.rotateBitmap(src, 90)
        assertSize(20, 30, right)
        // A clockwise quarter turn moves the source's top-left pixel (0,0) to the top-right (19,0)
        // of the 20x30 result. A turn of -90 sends it to the bottom-left (0,29).
        assertEquals(Color.BLUE, right.getPixel(19, 0))
        assertEquals(Color.RED, right.getPixel(0, 0))
        val left = BitmapFileWriter.rotateBitmap(src, -90)
        assertSize(20, 30, left)
        assertEquals(Color.BLUE, left.getPixel(0, 29))
    }

    @Test
    fun scaleCapsTheLongSideAndNeverEnlarges() {
        val big = BitmapFileWriter.scaleBitmap(filled(3000, 1000, Color.GREEN), 1500)
        assertSize(1500, 500, big)
        assertEquals(Color.GREEN, big!!.getPixel(750, 250))
        // Images within the cap come back unchanged (800x1200, long side 1200 ≤ 1500). For
        // 1200x1800 the scale is 1500/1800, which gives 1000x1500.
        assertSize(800, 1200, BitmapFileWriter.scaleBitmap(filled(800, 1200, Color.GREEN), 1500))
        assertSize(1000, 1500, BitmapFileWriter.scaleBitmap(filled(1200, 1800, Color.GREEN), 1500))
    }

    @Test
    fun overlayDrawsTheStrokesOverTheImage() {
        val strokes = filled(10, 10, Color.TRANSPARENT).apply { setPixel(2, 3, Color.BLUE) }
        val merged = BitmapFileWriter.overlayBitmaps(filled(10, 10, Color.RED), strokes)
        assertSize(10, 10, merged)
        assertEquals(Color.BLUE, merged!!.getPixel(2, 3))
        assertEquals(Color.RED, merged.getPixel(0, 0))
    }
}
