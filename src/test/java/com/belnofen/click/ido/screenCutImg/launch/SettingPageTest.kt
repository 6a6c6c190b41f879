/*
 * Tests SettingActivity reached from MainActivity's settings icon. It covers the version label,
 * the about rows that open the privacy, agreement and ICP pages, feedback by mail and rating
 * through a store. It also covers the switches shared with the list page through PreferenceHelper.
 * Store resolution is toggled on the shadow package manager, so both the failure toast and the
 * store launch run.
 */
package com.belnofen.click.ido.screenCutImg.launch

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.view.View
import android.widget.TextView
import app.screenshot.PreferenceHelper
import com.belnofen.click.ido.screenCutImg.AppStart
import com.belnofen.click.ido.screenCutImg.activity.SettingActivity
import com.vallelia.oneclick.screenCutImg.R
import com.zenvivel.dtcommon.privacy.AgreementActivity
import com.zenvivel.dtcommon.privacy.ICPActivity
import com.zenvivel.dtcommon.privacy.PrivacyPolicyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast

/** The settings page reached from the main screen, its about items and its switches. */
@RunWith(RobolectricTestRunner::class)
class SettingPageTest {
    private val app get() = AppStart.app

    /**
     * Opens the main screen, taps the settings icon and takes the started SettingActivity, idling
     * so its page is filled in.
     */
    private fun settings(): SettingActivity {
        val main = AppStart.toMain().get()
        main.findViewById<View>(R.id.iv_setting).performClick()
        return AppStart.next(SettingActivity::class.java).get().also { AppStart.idle() }
    }

    @Test
    fun aboutItemsOpenTheirPages() {
        val page = settings()
        fun click(id: Int) = page.findViewById<View>(id).performClick()
        // The version label is expected to read "1.0.0".
        assertEquals("1.0.0", page.findViewById<TextView>(R.id.version_name).text.toString())
        click(R.id.privacy)
        AppStart.next(PrivacyPolicyActivity::class.java)
        click(R.id.agreement)
        AppStart.next(AgreementActivity::class.java)
        click(R.id.case_number)
        val icp = AppStart.next(ICPActivity::class.java).get()
        assertEquals(app.getString(R.string.icp_text), icp.findViewById<TextView>(R.id.page_text).text.toString())

        // Feedback starts an activity with a mailto: Uri.
        click(R.id.setting_feedback)
        assertEquals("mailto", shadowOf(app).nextStartedActivity.data!!.scheme)

        // Rate: without a store the failed_open_store toast, with one the store's page.
        shadowOf(app).checkActivities(true)
        click(R.id.evaluate)
        assertEquals(app.getString(R.string.failed_open_store), ShadowToast.getTextOfLatestToast())
        val market = Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=" + app.packageName))
        shadowOf(app.packageManager).addResolveInfoForIntent(market, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "store"; name = "Store" }
        })
        click(R.id.evaluate)
        assertEquals(market.data, shadowOf(app).nextStartedActivity.data)

        click(R.id.back)
        assertTrue(page.isFinishing)
    }

    @Test
    fun switchesFollowTheListPage() {
        val main = AppStart.toMain().get()
        main.findViewById<View>(R.id.switch_three).performClick()
        main.findViewById<View>(R.id.iv_setting).performClick()
        val controller = AppStart.next(SettingActivity::class.java)
        // Compares constant states, which drawables from one resource share, rather than drawable
        // instances.
        fun shows(icon: Int) = assertEquals(app.getDrawable(icon)!!.constantState,
            controller.get().findViewById<View>(R.id.switch_three).background.constantState)
        // Off on the list page, off here; a tap here turns it on where the list page reads it.
        shows(R.mipmap.switch_off)
        controller.get().findViewById<View>(R.id.switch_three).performClick()
        shows(R.mipmap.switch_on)
        assertTrue(PreferenceHelper.getEditSwitch(app))
        // Recreated (as on a rotation), the page holds its one settings fragment.
        controller.recreate()
        // A single fragment after recreation shows the restored one is reused and no second is
        // added.
        assertEquals(1, controller.get().supportFragmentManager.fragments.size)
        shows(R.mipmap.switch_on)
    }

    @Test
    fun firstRunChainWithOverlayAllowedKeepsSwitchTwoAndChecksNotifications() {
        // With the overlay allowed and storage granted before settings opens, switch two stays off
        // and the show-permission value reads 1.
        ShadowSettings.setCanDrawOverlays(true)
        val main = AppStart.toMain().get()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        main.findViewById<View>(R.id.iv_setting).performClick()
        AppStart.next(SettingActivity::class.java)
        assertFalse(PreferenceHelper.getBubbleSwitch(app))
        assertEquals(1, PreferenceHelper.getShowPermission(app))
    }
}
