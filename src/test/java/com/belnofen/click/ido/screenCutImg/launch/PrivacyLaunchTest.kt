/*
 * Tests the launch flow through AppStart.launch. On first run a privacy dialog holds everything
 * back until the user agrees, and its message carries two clickable spans that open
 * AgreementActivity and PrivacyPolicyActivity. Agreeing stores policy state 1 and lets
 * MainActivity start after idling. Refusing opens a second dialog without the msg view, whose
 * confirm also agrees. A launch after agreeing shows no dialog.
 */
package com.belnofen.click.ido.screenCutImg.launch

import android.app.Dialog
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import app.screenshot.PreferenceHelper
import com.belnofen.click.ido.screenCutImg.AppStart
import com.belnofen.click.ido.screenCutImg.activity.MainActivity
import com.vallelia.oneclick.screenCutImg.R
import com.zenvivel.dtcommon.privacy.AgreementActivity
import com.zenvivel.dtcommon.privacy.PrivacyPolicyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The first launch's privacy dialog, its links, agree and refuse, and a later launch. */
@RunWith(RobolectricTestRunner::class)
class PrivacyLaunchTest {
    private val app get() = AppStart.app

    /**
     * The latest dialog, which must be showing; throws if none has been shown.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }

    @Test
    fun firstLaunchAgreeOpensMainAndLinksOpenTheirPages() {
        AppStart.launch()
        val privacy = dialog()
        assertEquals(app.getString(R.string.privacy_text), privacy.findViewById<TextView>(R.id.content).text.toString())

        // The two links of the top text open the agreement and the privacy policy, each with its text.
        val msg = privacy.findViewById<TextView>(R.id.msg)
        // Spans come back in text order: the first is the agreement link and the second the
        // privacy policy link.
        val links = (msg.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        links[0].onClick(msg)
        val agreement = AppStart.next(AgreementActivity::class.java).get()
        assertEquals(app.getString(R.string.agreement_text), agreement.findViewById<TextView>(R.id.page_text).text.toString())
        agreement.findViewById<View>(R.id.back).performClick()
        assertTrue(agreement.isFinishing)
        links[1].onClick(msg)
        val policy = AppStart.next(PrivacyPolicyActivity::class.java).get()
        assertEquals(app.getString(R.string.privacy_policy_text), policy.findViewById<TextView>(R.id.page_text).text.toString())

        privacy.findViewById<View>(R.id.user_privacy_ok).performClick()
        assertEquals(1, PreferenceHelper.getPolicyState(app))
        // The move to MainActivity is not immediate, so the test idles, with argument 4, before
        // looking for it.
        AppStart.idle(4)
        AppStart.next(MainActivity::class.java)

        // A later launch shows no dialog and goes on by itself.
        val shown = ShadowDialog.getShownDialogs().size
        AppStart.launch()
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
        AppStart.idle(4)
        AppStart.next(MainActivity::class.java)
    }

    @Test
    fun refuseOpensNoJoinDialogWhoseConfirmAgrees() {
        AppStart.launch()
        val privacy = dialog()
        privacy.findViewById<View>(R.id.user_privacy_none).performClick()
        val noJoin = dialog()
        // The missing msg view tells the refusal dialog apart from the privacy dialog. Refusing
        // leaves policy state 0 and, even after idling, starts no activity.
        assertNull(noJoin.findViewById<View>(R.id.msg))
        assertEquals(0, PreferenceHelper.getPolicyState(app))
        AppStart.idle(4)
        assertNull(org.robolectric.Shadows.shadowOf(app).nextStartedActivity)
        // The back key leaves the choice open.
        noJoin.onBackPressed()
        assertTrue(noJoin.isShowing)

        noJoin.findViewById<View>(R.id.user_privacy_ok).performClick()
        assertEquals(1, PreferenceHelper.getPolicyState(app))
        AppStart.idle(4)
        assertNotNull(AppStart.next(MainActivity::class.java).get())
    }
}
