/*
 * Drives EditImgActivity end to end on a bitmap the test draws and writes as a PNG. Tools are
 * picked by clicking their layouts, and strokes go in as synthetic touch events through the image
 * frame. Save is tapped and the test polls until the activity finishes, then decodes the single
 * JPEG left in MediaFileManager.saveDirectory and compares its pixels loosely. source tracks the
 * image as it currently looks, so stroke can map image coordinates to frame coordinates; any
 * rotation done in the editor must be mirrored on it.
 */
package com.belnofen.click.ido.screenCutImg.editor

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import app.screenshot.MediaFileManager
import com.belnofen.click.ido.screenCutImg.AppStart
import com.belnofen.click.ido.screenCutImg.activity.EditImgActivity
import com.belnofen.click.ido.screenCutImg.view.paint.PaintView
import com.vallelia.oneclick.screenCutImg.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The editor on an image file the test writes: each tool, then the saved JPEG's pixels. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditImgTest {
    private lateinit var editor: EditImgActivity
    /**
     * The image in its current orientation. stroke uses its width and height for the fit, so a
     * test that rotates in the editor replaces it with a rotated copy.
     */
    private lateinit var source: Bitmap

    /** Writes the image as a PNG, opens the editor on it and waits until it shows (paint tab). */
    private fun open(width: Int, height: Int, pixel: (Int, Int) -> Int) {
        // Empties the save directory so saveAndRead's exactly-one-file check sees only this test's
        // output.
        File(MediaFileManager.saveDirectory).deleteRecursively()
        source = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        for (y in 0 until height) for (x in 0 until width) source.setPixel(x, y, pixel(x, y))
        val file = File(AppStart.app.cacheDir, "source.png")
        file.outputStream().use { source.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val intent = Intent(AppStart.app, EditImgActivity::class.java).putExtra("imagename", file.path)
        editor = Robolectric.buildActivity(EditImgActivity::class.java, intent).setup().get()
        // Loading finishes some time after setup returns, so the test polls until the paint tool
        // list is visible.
        waitFor { view(R.id.paintListView).visibility == View.VISIBLE }
    }

    private fun view(id: Int): View = editor.findViewById(id)

    /**
     * Tries up to 1000 times. Each round advances the main looper's clock by 50 ms and sleeps 10
     * ms of real time so background threads can post back. That gives about 50 s of looper time
     * and 10 s of wall time before the test fails.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(1000) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        fail("timed out")
    }

    /** A stroke along the source image's row y from x0 to x1, through the image frame's touch dispatch. */
    private fun stroke(y: Int, x0: Int, x1: Int) {
        shadowOf(Looper.getMainLooper()).idle() // the layout after the last tap
        val frame = view(R.id.frameLayout2)
        // The image is fitted into the frame keeping its aspect ratio: scale is the smaller of the
        // two ratios and the spare space is split evenly. For example, in a 1000x1000 frame a
        // 500x400 image gets scale 2, left 0 and top (1000-800)/2 = 100, so image row 200 lands at
        // y 500.
        val scale = Math.min(frame.width.toFloat() / source.width, frame.height.toFloat() / source.height)
        val left = (frame.width - source.width * scale) / 2
        val top = (frame.height - source.height * scale) / 2
        val time = SystemClock.uptimeMillis()
        // The stroke is a down at x0, a move to the midpoint, a move to x1, then an up at x1, all
        // with one timestamp.
        val xs = listOf(x0, (x0 + x1) / 2, x1)
        xs.forEachIndexed { i, x ->
            val action = if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
            frame.dispatchTouchEvent(MotionEvent.obtain(time, time, action, left + x * scale, top + y * scale, 0))
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, left + x1 * scale, top + y * scale, 0))
    }

    /** Taps save, waits for the editor to close, and reads the one JPEG it wrote. */
    private fun saveAndRead(): Bitmap {
        shadowOf(Looper.getMainLooper()).idle() // the layout after the last tap
        view(R.id.edit_save).performClick()
        waitFor { editor.isFinishing }
        // listFiles is null only when the directory is missing, and the !! then fails the test, as
        // any file count but one does.
        val files = File(MediaFileManager.saveDirectory).listFiles()!!
        assertEquals(1, files.size)
        return files[0].readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
    }

    /**
     * Each RGB channel must be within 39 levels, which absorbs JPEG compression and soft stroke
     * edges.
     */
    private fun near(expected: Int, actual: Int) =
        Math.abs(Color.red(expected) - Color.red(actual)) < 40 && Math.abs(Color.green(expected) - Color.green(actual)) < 40 &&
                Math.abs(Color.blue(expected) - Color.blue(actual)) < 40

    @Test
    fun paintStrokeIsSavedInTheChosenColour() {
        open(500, 400) { _, _ -> Color.WHITE }
        // A cleared layer can still be drawn, and takes the stroke below.
        (view(R.id.paintView) as PaintView).clear()
        view(R.id.paintView).draw(Canvas(Bitmap.createBitmap(500, 400, Bitmap.Config.ARGB_8888)))
        view(R.id.rad_green).performClick()
        stroke(200, 100, 400)
        val saved = saveAndRead()
        // The stroke covers row 200 from x 100 to 400, so (250, 200) lies on it, while row 100 is
        // well clear and stays white.
        assertTrue(near(Color.GREEN, saved.getPixel(250, 200)))
        assertTrue(near(Color.WHITE, saved.getPixel(250, 100)))
    }

    @Test
    fun mosaicStrokeSavesAPixelatedRegion() {
        // a grey sawtooth along x: 2 levels a pixel, so an 8-pixel mosaic cell flattens 14 levels
        open(320, 200) { x, _ -> (2 * x % 256).let { Color.rgb(it, it, it) } }
        view(R.id.mosaic_layout).performClick()
        stroke(100, 20, 300)
        val saved = saveAndRead()
        fun grey(x: Int, y: Int) = Color.red(saved.getPixel(x, y))
        // Cells at x 32, 40 and 48 lie inside the stroked span 20..300. Within a cell the grey
        // holds within 3 levels, and the next cell is at least 10 brighter because the ramp rises
        // 16 per 8 pixels. On row 20, away from the stroke, the ramp still rises 14 over 7 pixels.
        for (cell in listOf(32, 40, 48)) {
            assertTrue(Math.abs(grey(cell + 7, 100) - grey(cell, 100)) <= 3) // flat inside a cell
            assertTrue(grey(cell + 8, 100) - grey(cell, 100) >= 10) // a step to the next cell
            assertTrue(grey(cell + 7, 20) - grey(cell, 20) >= 10) // untouched above the stroke
        }
    }

    @Test
    fun mosaicAfterARotateFollowsTheRotatedImage() {
        open(320, 200) { x, _ -> (2 * x % 256).let { Color.rgb(it, it, it) } }
        view(R.id.mosaic_layout).performClick()
        view(R.id.rotate_layout).performClick()
        view(R.id.turn_right_layout).performClick() // the grey steps now run down the image
        // After a right turn the 320x200 image is 200x320 and the ramp runs down y. Rotating
        // source the same way keeps stroke's mapping correct.
        source = Bitmap.createBitmap(source, 0, 0, 320, 200, Matrix().apply { postRotate(90f) }, false)
        view(R.id.mosaic_layout).performClick()
        // Row 100 of the rotated image, from x 20 to 180 within its width of 200.
        stroke(100, 20, 180)
        val saved = saveAndRead()
        fun grey(x: Int, y: Int) = Color.red(saved.getPixel(x, y))
        // Samples go down column 100 through the band the stroke covers around row 100, where the
        // ramp now rises along y. The grey is flat within each 8-pixel cell and steps at least 10
        // to the next.
        for (cell in listOf(72, 80, 88)) {
            assertTrue(Math.abs(grey(100, cell + 7) - grey(100, cell)) <= 3) // flat inside a cell
            assertTrue(grey(100, cell + 8) - grey(100, cell) >= 10) // a step to the next cell
        }
    }

    @Test
    fun cropSavesTheFrame() {
        open(640, 400) { _, _ -> Color.BLUE }
        // Saving right after entering crop keeps the default frame: 90% of 640x400 is 576x360, and
        // one pixel of rounding is allowed either way.
        view(R.id.cut_layout).performClick()
        val saved = saveAndRead()
        // the frame starts at 90% of the image, centred
        assertTrue(saved.width in 575..577)
        assertTrue(saved.height in 359..361)
    }

    @Test
    fun rotateRightThenFlipVerticallyIsSaved() {
        open(320, 200) { x, _ -> if (x < 160) Color.RED else Color.BLUE }
        view(R.id.rotate_layout).performClick()
        view(R.id.turn_right_layout).performClick() // red left half goes to the top
        view(R.id.top_bottom_layout).performClick() // and back to the bottom
        val saved = saveAndRead()
        // The quarter turn swaps the sides to 200x320. Samples at x 100, y 60 (top part) and y 260
        // (bottom part) tell the halves apart.
        assertEquals(200, saved.width)
        assertEquals(320, saved.height)
        assertTrue(near(Color.BLUE, saved.getPixel(100, 60)))
        assertTrue(near(Color.RED, saved.getPixel(100, 260)))
    }

    @Test
    fun backWithoutChangesClosesWithoutDialog() {
        open(100, 100) { _, _ -> Color.WHITE }
        // With nothing edited, back finishes the activity at once and no dialog is ever shown.
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(editor.isFinishing)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun rotateIsRefusedWhileAStrokeCanBeUndoneAndBackThenAsks() {
        open(500, 400) { _, _ -> Color.WHITE }
        // The stroke leaves something to undo, so rotation is refused with the rotate_error toast
        // and the rotate tool list stays hidden. Back then asks through a dialog instead of
        // finishing.
        stroke(200, 100, 400)
        view(R.id.rotate_layout).performClick()
        assertEquals(editor.getString(R.string.rotate_error), ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, view(R.id.rotateListView).visibility)
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(editor.isFinishing)
    }
}
