/*
 * Tests MainActivity's shell: the two tabs and the gallery page's title, and the
 * FloatWindowBtnService it starts in the foreground with an ongoing notification. It also tests
 * the praise dialog, limited by a stored yyyyMMdd date and a praised flag, and an overlay that
 * comes first when the app's metadata carries a gated channel value. Preferences are read and
 * seeded through PreferenceHelper, so state carries across the several MainActivity instances a
 * test builds.
 */
package com.belnofen.click.ido.screenCutImg.launch

import android.app.Dialog
import android.app.Notification
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.screenshot.PreferenceHelper
import com.belnofen.click.ido.screenCutImg.AppStart
import com.belnofen.click.ido.screenCutImg.activity.MainActivity
import com.belnofen.click.ido.screenCutImg.activity.SettingActivity
import com.belnofen.click.ido.screenCutImg.service.FloatWindowBtnService
import com.flyco.tablayout.CommonTabLayout
import com.vallelia.oneclick.screenCutImg.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Date

/** The main screen, its service, the channel-gated overlay and the daily praise dialog. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val app get() = AppStart.app

    /** The showing praise dialog, or null. */
    private fun praise(): Dialog? =
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(R.id.praise_ok) != null }

    @Test
    fun mainShowsTabsPagerTitleSettingAndStartsTheService() {
        val main = AppStart.toMain().get()
        AppStart.idle()
        val tabs = main.findViewById<CommonTabLayout>(R.id.settingLayout)
        assertEquals(2, tabs.childCount)
        assertEquals(app.getString(R.string.setting), (tabs.getChildAt(1) as TextView).text.toString())
        val pager = main.findViewById<ViewPager>(R.id.viewpager)
        assertEquals(app.getString(R.string.gallery), pager.adapter!!.getPageTitle(0))
        assertEquals(app.getString(R.string.gallery), main.findViewById<TextView>(R.id.title_text).text.toString())

        val service = shadowOf(app).nextStartedService
        assertEquals(FloatWindowBtnService::class.java.name, service.component!!.className)
        // Created from the recorded intent; create alone already records a foreground
        // notification.
        val running = Robolectric.buildService(FloatWindowBtnService::class.java, service).create().get()
        val notification = shadowOf(running).lastForegroundNotification
        // The ongoing flag keeps the user from swiping the notification away.
        assertTrue(notification.flags and Notification.FLAG_ONGOING_EVENT != 0)

        main.findViewById<View>(R.id.iv_setting).performClick()
        AppStart.next(SettingActivity::class.java)
    }

    @Test
    fun praiseDialogShowsAtMostOnceADay() {
        AppStart.toMain()
        val dialog = praise()!!
        // The thumb toggle stores the praised flag both ways; closing stores today.
        val thumb = dialog.findViewById<View>(R.id.understand_img)
        thumb.performClick()
        assertTrue(PreferenceHelper.getShowThumbup(app))
        thumb.performClick()
        assertFalse(PreferenceHelper.getShowThumbup(app))
        dialog.findViewById<View>(R.id.praise_close).performClick()
        assertFalse(dialog.isShowing)
        // Today's yyyyMMdd digits parsed to a long, the form getLastRunTime returns. Any smaller
        // value, such as today - 1 below, counts as an earlier run day.
        val today = SimpleDateFormat("yyyyMMdd").format(Date()).toLong()
        assertEquals(today, PreferenceHelper.getLastRunTime(app))

        // A second MainActivity on the same day adds no dialog, so the latest one is still the
        // first.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertSame(dialog, ShadowDialog.getLatestDialog())

        // A day later it shows again; rating stops it for good.
        PreferenceHelper.setLastRunTime(app, today - 1)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Rating sets the praised flag and opens a market: Uri. With the flag set, even a new day
        // brings no dialog.
        praise()!!.findViewById<View>(R.id.praise_ok).performClick()
        assertTrue(PreferenceHelper.getShowThumbup(app))
        assertEquals("market", shadowOf(app).nextStartedActivity.data!!.scheme)
        PreferenceHelper.setLastRunTime(app, today - 1)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertNull(praise())
    }

    @Test
    fun gatedChannelWaitsForATapOnTheOverlay() {
        // Writes the gated channel value into the app's metadata before launch, where MainActivity
        // reads it.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
            .applicationInfo!!.metaData.putString("UMENG_CHANNEL", "oppo")
        val main = AppStart.toMain().get()
        val overlay = main.findViewById<View>(R.id.initadv_layout)
        assertEquals(View.VISIBLE, overlay.visibility)
        assertNull(praise())

        // Tapping the overlay hides it and stores init state 1, and only then does the praise
        // dialog show.
        overlay.performClick()
        assertEquals(View.GONE, overlay.visibility)
        assertEquals(1, PreferenceHelper.getAdvInitState(app))
        assertNotNull(praise())
    }
}
