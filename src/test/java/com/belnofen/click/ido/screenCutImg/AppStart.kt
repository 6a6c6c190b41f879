/*
 * Shared by the session runner and the tests. Every activity is built from an Intent the app
 * produced itself: the launcher intent, or one taken from the application's queue of started
 * activities. idle advances the main looper's clock so delayed posts run. toMain chains these
 * steps into the first-launch path.
 */
package com.belnofen.click.ido.screenCutImg

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import com.belnofen.click.ido.screenCutImg.activity.MainActivity
import com.vallelia.oneclick.screenCutImg.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Test helper: starts the app the way the system does, from the manifest's launcher. */
object AppStart {

    /**
     * The cast requires the manifest's application class to be MyApplication; any other class
     * throws ClassCastException.
     */
    val app: MyApplication get() = RuntimeEnvironment.getApplication() as MyApplication

    /** Builds the launcher activity from the package's launch intent. */
    fun launch(): ActivityController<out Activity> =
        build(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    /** Builds (create, start, resume) the activity an intent names, as the system would. */
    @Suppress("UNCHECKED_CAST")
    fun build(intent: Intent): ActivityController<out Activity> {
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        // setup runs create, start, postCreate, resume and visible in order. The intent is passed
        // on so getIntent sees its extras.
        return Robolectric.buildActivity(cls, intent).setup()
    }

    /** Lets the main looper run for the given time. */
    fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** The next activity the app started, built; fails when it is not of the expected class. */
    fun <T : Activity> next(expected: Class<T>): ActivityController<T> {
        val intent = shadowOf(app).nextStartedActivity
        assertNotNull("no activity started", intent)
        // Comparing class names fails fast when the app started a different screen than expected,
        // before anything is built.
        assertEquals(expected.name, intent.component!!.className)
        @Suppress("UNCHECKED_CAST")
        return build(intent) as ActivityController<T>
    }

    /** Taps the privacy dialog's agree button, when the dialog is showing. */
    fun agreePrivacy() {
        // If there is no dialog, or the latest dialog is not an AlertDialog, there is nothing to
        // agree to and the method returns quietly.
        val dialog = ShadowDialog.getLatestDialog() as? AlertDialog ?: return
        if (dialog.isShowing) dialog.findViewById<android.view.View>(R.id.user_privacy_ok).performClick()
    }

    /** First launch: launcher, privacy agreed, the splash's wait, then MainActivity. */
    fun toMain(): ActivityController<MainActivity> {
        launch()
        agreePrivacy()
        idle(4)
        return next(MainActivity::class.java)
    }
}
