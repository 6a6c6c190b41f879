/*
 * Exercises the screenshot path on Robolectric: the floating ball window and its drag, the capture
 * consent hand-off, saving a frame as a JPEG with the popup that follows, and sharing and deleting
 * from the popup. setUp installs FakeMediaStore before every test, so the save folder starts empty
 * and content Uri ids restart at 1. save calls the service's private saveScreenshot with a frame
 * built by frame, and sharedStream unpacks the share chooser.
 */
package com.belnofen.click.ido.screenCutImg.capture

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PixelFormat
import android.media.Image
import android.net.Uri
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import app.screenshot.AppActions
import app.screenshot.MediaFileManager
import app.screenshot.PreferenceHelper
import com.belnofen.click.ido.screenCutImg.AppStart
import com.belnofen.click.ido.screenCutImg.activity.FullVideoActivity
import com.belnofen.click.ido.screenCutImg.activity.MediaProjectionActivity
import com.belnofen.click.ido.screenCutImg.activity.ScreenshotPopupActivity
import com.belnofen.click.ido.screenCutImg.service.FloatWindowBtnService
import com.vallelia.oneclick.screenCutImg.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.nio.ByteBuffer
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.util.TimeZone
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ScannerShadow::class])
class CaptureTest {
    private val app get() = AppStart.app

    @Before
    fun setUp() = FakeMediaStore.install()

    @Test
    fun ballAttachesWhenAllowedAndFollowsADrag() {
        // Overlay permission and the bubble preference are set before create, because the test
        // expects the ball to be attached as soon as the service is created.
        ShadowSettings.setCanDrawOverlays(true)
        PreferenceHelper.setBubbleSwitch(app, true)
        val service = Robolectric.buildService(FloatWindowBtnService::class.java).create()

        // The shadow window manager keeps every view added through addView, so the ball must be
        // its only view.
        val windows = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java))
        val ball = windows.views.single()
        val params = ball.layoutParams as WindowManager.LayoutParams
        val x = params.x
        val y = params.y
        // The pointer moves from (100, 100) to (140, 160), so the layout params must shift by
        // exactly 40 and 60.
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 140f, 160f, 0))
        assertEquals(x + 40, params.x)
        assertEquals(y + 60, params.y)
        // The ball goes with the service.
        service.destroy()
        assertTrue(windows.views.isEmpty())
    }

    @Test
    fun notificationCaptureWithoutConsentAsksForItAndHandsItToTheService() {
        Robolectric.buildService(FloatWindowBtnService::class.java).create()
        // The broadcast with flag 2 is the capture request. With no consent stored, the service is
        // expected to open MediaProjectionActivity.
        app.sendBroadcast(Intent(AppActions.floatControlAction).putExtra("flag", 2))
        AppStart.idle(1)

        val consent = AppStart.next(MediaProjectionActivity::class.java).get()
        // The consent screen asks the system with startActivityForResult, using the app's shared
        // request code.
        val ask = shadowOf(consent).nextStartedActivityForResult
        assertEquals(AppActions.screenCaptureRequestCode(), ask.requestCode)
        // The reply carries a marker action, so the same Intent can be recognised when it
        // reappears as the service's intent_data extra.
        shadowOf(consent).receiveResult(ask.intent, Activity.RESULT_OK, Intent("granted"))
        AppStart.idle()
        val start = shadowOf(app).nextStartedService
        assertEquals(FloatWindowBtnService::class.java.name, start.component!!.className)
        assertEquals("granted", start.getParcelableExtra<Intent>("intent_data")!!.action)
        assertTrue(consent.isFinishing)

        // Up to Android 13 a later launch hands the stored consent on without asking again.
        val sdk = Build.VERSION.SDK_INT
        // SDK_INT is forced to 33 through reflection and restored in finally, so later tests see
        // the real value.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.TIRAMISU)
        try {
            // No result is replayed here, so the service intent this activity sends can only carry
            // the consent kept from the first pass.
            val again = Robolectric.buildActivity(MediaProjectionActivity::class.java).setup().get()
            assertEquals("granted", shadowOf(app).nextStartedService.getParcelableExtra<Intent>("intent_data")!!.action)
            assertTrue(again.isFinishing)
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    /**
     * Robolectric has no MediaProjection, so no projected frame: the service's save step is fed
     * a frame of known pixels (red left half, blue right half, green row padding).
     */
    @Test
    fun savedFrameIsAJpegOfItsPixelsAndThePopupFollowsTheNextCapture() {
        PreferenceHelper.setEditSwitch(app, true)
        val service = Robolectric.buildService(FloatWindowBtnService::class.java).create().get()
        // At 13:00 or later local time the name carries the hour of a 24-hour clock.
        val zone = TimeZone.getDefault()
        // The offset is 13 minus the current UTC hour, so local time reads 13:xx. For example, at
        // 20:xx UTC the zone is UTC-7, and 20 - 7 = 13.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(13 - ZonedDateTime.now(ZoneOffset.UTC).hour)))
        // The default zone is put back even when save throws.
        try { save(service) } finally { TimeZone.setDefault(zone) }

        val first = MediaFileManager.paths[0]
        assertEquals(MediaFileManager.saveDirectory, File(first).parent + File.separator)
        // The fourth dash-separated part of the file name is read as the hour. It must be at least
        // 13, which a 12-hour clock could not give.
        assertTrue(File(first).name.split("-")[3].toInt() >= 13)
        val bytes = File(first).readBytes()
        // 0xFF 0xD8 is the JPEG start-of-image marker.
        assertTrue(bytes[0] == 0xFF.toByte() && bytes[1] == 0xD8.toByte())
        val bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        // Each frame row holds 68 pixels, 64 plus 4 padding, and must be cut back to 64 wide, so
        // no green survives. The height stays 48.
        assertEquals(64 to 48, bmp.width to bmp.height)
        // x 12 lies in the red half (0-31) and x 52 in the blue half (32-63). assertNear allows
        // for JPEG colour drift.
        assertNear(Color.RED, bmp.getPixel(12, 24))
        assertNear(Color.BLUE, bmp.getPixel(52, 24))
        assertEquals(app.getString(R.string.screenshot_success), ShadowToast.getTextOfLatestToast())
        // The popup is built from the intent this save queued, and imagename must carry the saved
        // path.
        val popup = AppStart.next(ScreenshotPopupActivity::class.java)
        assertEquals(first, popup.intent.getStringExtra("imagename"))

        AppStart.idle(2)
        save(service)
        val second = MediaFileManager.paths[0]
        // With the popup already running, the second save must send its own path in a new start
        // intent. Sharing from the existing popup must then send the second image, not the first.
        assertEquals(second, shadowOf(app).nextStartedActivity.getStringExtra("imagename"))
        AppStart.idle()
        popup.get().findViewById<View>(R.id.pop_share_layout).performClick()
        assertEquals(FakeMediaStore.uriOf(second), sharedStream())
    }

    @Test
    fun popupSharesAndDeletesItsImage() {
        val path = MediaFileManager.saveDirectory + "Img_shot.jpg"
        // The file holds only the two JPEG start bytes; this test only needs the file to exist and
        // be deletable.
        File(path).apply { parentFile!!.mkdirs() }.writeBytes(byteArrayOf(0xFF.toByte(), 0xD8.toByte()))
        val intent = Intent(app, ScreenshotPopupActivity::class.java).putExtra("imagename", path)
        val controller = Robolectric.buildActivity(ScreenshotPopupActivity::class.java, intent).setup()
        val popup = controller.get()
        // An intent or a refresh broadcast without a path keeps the image shown.
        controller.newIntent(Intent(app, ScreenshotPopupActivity::class.java))
        app.sendBroadcast(Intent(AppActions.screenshotSavedPopupAction))
        AppStart.idle()

        popup.findViewById<View>(R.id.pop_share_layout).performClick()
        assertEquals(FakeMediaStore.uriOf(path), sharedStream())
        popup.findViewById<View>(R.id.pop_delete_layout).performClick()
        // Delete first asks for confirmation; dialog_ok on the latest dialog confirms it.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_ok).performClick()
        // The app then sends a delete request to the media store, and acceptDelete grants it,
        // which removes the file and returns RESULT_OK.
        FakeMediaStore.acceptDelete(popup)
        assertFalse(File(path).exists())
        assertEquals(app.getString(R.string.delete_ok), ShadowToast.getTextOfLatestToast())
        assertTrue(popup.isFinishing)
    }

    @Test
    fun fullVideoScreenClosesWhenTheVideoFails() {
        // The ad stand-in never fills, so the load answers onError at once.
        assertTrue(Robolectric.buildActivity(FullVideoActivity::class.java).setup().get().isFinishing)
    }

    /** The stream of the ACTION_SEND inside the chooser the app started last. */
    private fun sharedStream(): Uri? {
        // The share goes out wrapped in a chooser, whose EXTRA_INTENT holds the ACTION_SEND.
        val chooser = shadowOf(app).nextStartedActivity
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        return send.getParcelableExtra(Intent.EXTRA_STREAM)
    }

    private fun save(service: FloatWindowBtnService) {
        // saveScreenshot is private, so it is reached by reflection and handed a 64x48 frame with
        // 4 pad pixels per row.
        FloatWindowBtnService::class.java.getDeclaredMethod("saveScreenshot", Image::class.java)
            .apply { isAccessible = true }.invoke(service, frame(64, 48, 4))
    }

    /** A frame as ImageReader hands it over: rows of w pixels plus pad pixels, in ARGB_8888's memory layout. */
    private fun frame(w: Int, h: Int, pad: Int): Image {
        // The row stride is in bytes: (64 + 4) * 4 = 272 for the frame save uses.
        val stride = (w + pad) * 4
        val colors = IntArray((w + pad) * h) { i ->
            val x = i % (w + pad)
            // Pad columns 64-67 are green, x below 32 is red and the rest is blue, so any padding
            // that leaks into the image would show as green.
            if (x >= w) Color.GREEN else if (x < w / 2) Color.RED else Color.BLUE
        }
        val buffer = ByteBuffer.allocate(stride * h)
        // ARGB_8888 is stored in memory in R, G, B, A byte order, which matches the RGBA_8888
        // format the Image reports.
        Bitmap.createBitmap(colors, w + pad, h, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(buffer)
        // copyPixelsToBuffer leaves the position at the end, so the buffer is rewound for the
        // reader.
        buffer.rewind()
        return object : Image() {
            override fun getFormat() = PixelFormat.RGBA_8888
            override fun getWidth() = w
            override fun getHeight() = h
            override fun getTimestamp() = 0L
            override fun getTransform() = 0
            override fun getScalingMode() = 0
            override fun close() {}
            override fun getPlanes(): Array<Plane> = arrayOf(object : Plane() {
                override fun getRowStride() = stride
                override fun getPixelStride() = 4
                override fun getBuffer() = buffer
            })
        }
    }

    private fun assertNear(expected: Int, actual: Int) {
        // Checks red, green and blue (shifts 16, 8 and 0), each within 23 and ignoring alpha. For
        // example, 0xFFEE0A05 against red differs by 17, 10 and 5, so it passes.
        val near = listOf(16, 8, 0).all { abs((expected shr it and 0xFF) - (actual shr it and 0xFF)) < 24 }
        assertTrue("expected ${Integer.toHexString(expected)}, got ${Integer.toHexString(actual)}", near)
    }
}
