/*
 * Checks that the list page's switches reach the running FloatWindowBtnService and the settings
 * page, and that the storage permission result decides whether the image grid loads. MainActivity
 * comes from AppStart, and the service it started is built by Robolectric from the recorded
 * intent. The floating ball and the notification layout are read back from the shadow window and
 * notification managers. Every tap idles the main looper afterwards, so posted work lands before
 * the asserts run.
 */
package com.belnofen.click.ido.screenCutImg.core

import android.app.NotificationManager
import android.content.pm.PackageManager
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.screenshot.ForegroundNotifier
import app.screenshot.MediaFileManager
import com.belnofen.click.ido.screenCutImg.AppStart
import com.belnofen.click.ido.screenCutImg.activity.MainActivity
import com.belnofen.click.ido.screenCutImg.activity.SettingActivity
import com.belnofen.click.ido.screenCutImg.capture.FakeMediaStore
import com.belnofen.click.ido.screenCutImg.service.FloatWindowBtnService
import com.vallelia.oneclick.screenCutImg.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.shadow.api.Shadow
import java.io.File

/** The list page's switches as the service and the settings page see them, and the storage request's result. */
@RunWith(RobolectricTestRunner::class)
class SwitchesAndStorageTest {
    private val app get() = AppStart.app

    /**
     * Takes the activity from AppStart.toMain's controller and idles, so work posted during
     * startup runs before the test looks.
     */
    private fun main(): MainActivity = AppStart.toMain().get().also { AppStart.idle() }

    private fun MainActivity.tap(id: Int) {
        findViewById<View>(id).performClick()
        AppStart.idle()
    }

    /** The service MainActivity started, created as the system would. */
    private fun startedService() {
        // Removes the next start-service intent recorded on the application; it must name
        // FloatWindowBtnService. startCommand(0, 1) then runs onStartCommand with no flags and
        // start id 1.
        val intent = shadowOf(app).nextStartedService
        assertEquals(FloatWindowBtnService::class.java.name, intent.component!!.className)
        Robolectric.buildService(FloatWindowBtnService::class.java, intent).create().startCommand(0, 1)
    }

    /**
     * The ball is the single ImageView attached to the window manager; singleOrNull gives null
     * when none is attached.
     */
    private fun ball() = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java))
        .views.filterIsInstance<ImageView>().singleOrNull()

    /**
     * Layout id of the foreground notification's content view, found by ForegroundNotifier's id,
     * which shows the switch-one state the service renders.
     */
    private fun notificationLayout() = shadowOf(app.getSystemService(NotificationManager::class.java))
        .getNotification(ForegroundNotifier.getNotificationId()).contentView.layoutId

    @Test
    fun listSwitchesReachTheServiceReceiver() {
        ShadowSettings.setCanDrawOverlays(true)
        val main = main()
        startedService()
        // Right after launch no ball is attached and the normal notification layout is used.
        // Switch two then attaches and removes the ball, and switch one swaps in
        // notification_layout_null.
        assertNull(ball())
        assertEquals(R.layout.notification_layout, notificationLayout())

        main.tap(R.id.switch_two)
        assertNotNull(ball())
        main.tap(R.id.switch_two)
        assertNull(ball())

        main.tap(R.id.switch_one)
        assertEquals(R.layout.notification_layout_null, notificationLayout())
    }

    @Test
    fun grantedStorageRequestReloadsTheListDeniedDoesNot() {
        FakeMediaStore.install()
        // A 40000-byte file in the save directory serves as one saved image, so a granted reload
        // has exactly one entry to list.
        val image = File(MediaFileManager.saveDirectory, "a.jpg").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(40000)) }
        val main = main()
        val panel = main.findViewById<View>(R.id.permission_body)
        val grid = main.findViewById<RecyclerView>(R.id.image_recyclerView)
        main.tap(R.id.open_permissions)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.permission_ok).performClick()
        val request = shadowOf(main).lastRequestedPermission
        val perms = request.requestedPermissions

        // The denied result comes first: the panel must stay visible and the grid must get no
        // adapter at all. The permissions are then granted in the shadow app before the granted
        // result is delivered, so a recheck of the real state agrees with it.
        main.onRequestPermissionsResult(request.requestCode, perms, IntArray(perms.size) { PackageManager.PERMISSION_DENIED })
        AppStart.idle()
        assertEquals(View.VISIBLE, panel.visibility)
        assertNull(grid.adapter)

        shadowOf(app).grantPermissions(*perms)
        main.onRequestPermissionsResult(request.requestCode, perms, IntArray(perms.size) { PackageManager.PERMISSION_GRANTED })
        AppStart.idle()
        assertEquals(View.GONE, panel.visibility)
        assertEquals(listOf(image.path), MediaFileManager.paths)
        assertEquals(1, grid.adapter!!.itemCount)
    }

    @Test
    fun switchSetOnTheListPageReadsBackOnSettingsAndInTheService() {
        ShadowSettings.setCanDrawOverlays(true)
        val main = main()
        main.tap(R.id.switch_two)
        main.tap(R.id.iv_setting)
        val settings = AppStart.next(SettingActivity::class.java).get()
        val switchTwo = settings.findViewById<View>(R.id.switch_two)
        // The settings page draws switch two from the same stored value, with a background created
        // from switch_on. A service created afterwards attaches the ball too.
        assertEquals(R.mipmap.switch_on, shadowOf(switchTwo.background).createdFromResId)

        startedService()
        assertNotNull(ball())
    }
}
