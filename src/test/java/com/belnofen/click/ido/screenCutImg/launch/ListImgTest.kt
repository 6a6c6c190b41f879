/*
 * Tests MainActivity's list page. It covers the permission panel's two-step request (the app's
 * dialog, then the system), the grid built from files in MediaFileManager.saveDirectory, and the
 * four switches that store preferences and broadcast AppActions.floatControlAction with a "flag"
 * extra. Files are written directly with chosen sizes and modification times, and FakeMediaStore
 * is installed so media lookups see them. Permissions and overlay state are set on Robolectric
 * shadows before the activity starts.
 */
package com.belnofen.click.ido.screenCutImg.launch

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.screenshot.AppActions
import com.belnofen.click.ido.screenCutImg.capture.FakeMediaStore
import app.screenshot.MediaFileManager
import app.screenshot.PreferenceHelper
import com.belnofen.click.ido.screenCutImg.AppStart
import com.belnofen.click.ido.screenCutImg.activity.GalleryActivity
import com.belnofen.click.ido.screenCutImg.activity.MainActivity
import com.vallelia.oneclick.screenCutImg.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import java.io.File

/** The list page's permission panel, its grid of saved images and its four switches. */
@RunWith(RobolectricTestRunner::class)
class ListImgTest {
    private val app get() = AppStart.app

    /**
     * Writes a zero-filled file of the given size and sets its modification time from seconds,
     * multiplied by 1000 because File takes milliseconds. It returns the path for comparison with
     * MediaFileManager.paths.
     */
    private fun saved(name: String, size: Int, modified: Long): String {
        val file = File(MediaFileManager.saveDirectory, name).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(size)) }
        file.setLastModified(modified * 1000)
        return file.path
    }

    private fun main(): MainActivity = AppStart.toMain().get().also { AppStart.idle() }
    /**
     * The caller picks the view type at the call site; a wrong type fails with a
     * ClassCastException where the value is used.
     */
    private fun <T : View> MainActivity.view(id: Int): T = findViewById(id)

    @Test
    fun withoutPermissionThePanelAsksThroughTheDialogThenTheSystem() {
        // Recreated first, as on a rotation.
        val main = AppStart.toMain().also { AppStart.idle() }.recreate().get()
        assertEquals(View.VISIBLE, main.view<View>(R.id.permission_body).visibility)
        main.view<View>(R.id.open_permissions).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.permission_ok).performClick()
        val request = shadowOf(main).lastRequestedPermission
        // The request code is expected to be 112, and it is handed back unchanged in the result
        // below.
        assertEquals(112, request.requestCode)
        assertTrue(Manifest.permission.READ_MEDIA_IMAGES in request.requestedPermissions)
        // Granted, the list replaces the panel.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // Only a granted result is delivered, with the permission also granted in the shadow, and
        // the panel hides once the looper is idle.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        AppStart.idle()
        assertEquals(View.GONE, main.view<View>(R.id.permission_body).visibility)
    }

    @Test
    fun gridListsSavedImagesNewestFirstAndOpensTheGalleryAtTheTap() {
        FakeMediaStore.install()
        // Four files are written: old.jpg at time 100, anim.gif at 300, small.jpg of 2000 bytes at
        // 400, and new.jpg at 200. Only the two 40000-byte JPEGs are listed, newest first, so the
        // gif and the small file are left out even though they are newer.
        val old = saved("old.jpg", 40000, 100)
        saved("anim.gif", 40000, 300)
        saved("small.jpg", 2000, 400)
        val new = saved("new.jpg", 40000, 200)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)

        val main = main()
        assertEquals(View.GONE, main.view<View>(R.id.permission_body).visibility)
        val grid = main.view<RecyclerView>(R.id.image_recyclerView)
        assertEquals(listOf(new, old), MediaFileManager.paths)
        assertEquals(2, grid.adapter!!.itemCount)
        // Tapping the second cell (position 1, old.jpg) starts GalleryActivity with that position
        // in the "postion" extra.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.item_img).performClick()
        val gallery = AppStart.next(GalleryActivity::class.java)
        assertEquals(1, gallery.intent.getIntExtra("postion", -1))
        // The page's view made again (as when the pager lets it go and takes it back) lists them too.
        val page = main.supportFragmentManager.fragments.single()
        main.supportFragmentManager.beginTransaction().detach(page).commitNow()
        main.supportFragmentManager.beginTransaction().attach(page).commitNow()
        assertEquals(2, main.view<RecyclerView>(R.id.image_recyclerView).adapter!!.itemCount)
    }

    @Test
    fun switchesStoreTheirValuesAndSendTheirFlags() {
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val main = main()
        // The first-run chain finds the overlay allowed: switch two keeps its state and the
        // notification check ends the chain.
        assertFalse(PreferenceHelper.getBubbleSwitch(app))
        // This state was left by the first-run chain during launch, before any tap.
        assertEquals(1, PreferenceHelper.getShowPermission(app))
        // Clicks a switch and returns the "flag" of the latest broadcast, which must carry the
        // float-control action.
        fun tap(id: Int): Int {
            main.view<View>(id).performClick()
            return shadowOf(app).broadcastIntents.last().also { assertEquals(AppActions.floatControlAction, it.action) }.getIntExtra("flag", -1)
        }
        // Switch one sends 4 when turned off and 3 when turned back on. Switch two, off after
        // first run, sends 0 as it turns on. Switches three and four only flip their stored values
        // from true to false.
        assertEquals(4, tap(R.id.switch_one))
        assertFalse(PreferenceHelper.getNotifiSwitch(app))
        assertEquals(3, tap(R.id.switch_one))
        assertTrue(PreferenceHelper.getNotifiSwitch(app))
        assertEquals(0, tap(R.id.switch_two))
        assertTrue(PreferenceHelper.getBubbleSwitch(app))
        main.view<View>(R.id.switch_three).performClick()
        assertFalse(PreferenceHelper.getEditSwitch(app))
        main.view<View>(R.id.switch_four).performClick()
        assertFalse(PreferenceHelper.getScreenshotSound(app))

        // Without the overlay permission switch two asks for it; without notifications switch one goes off and asks.
        ShadowSettings.setCanDrawOverlays(false)
        main.view<View>(R.id.switch_two).performClick()
        assertEquals(app.getString(R.string.window_text), dialogMessage())
        shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).setNotificationsEnabled(false)
        assertEquals(4, tap(R.id.switch_one))
        assertFalse(PreferenceHelper.getNotifiSwitch(app))
        assertEquals(app.getString(R.string.notification_text), dialogMessage())
    }

    /**
     * Text of the latest dialog's dialog_message view; fails if no dialog has been shown.
     */
    private fun dialogMessage() =
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialog_message).text.toString()
}
