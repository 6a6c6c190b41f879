/*
 * Uses AppStart for each step. After launch and the privacy tap, four seconds pass. Then each loop
 * pass first starts any service the app queued, then builds the next queued activity. The loop
 * stops when no activity is queued. show idles the looper, logs the activity and, once the window
 * is laid out, draws its decor view to a PNG.
 */
package com.belnofen.click.ido.screenCutImg

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Not a test (no *Test name): RunApp.main runs it. Starts the app from its launcher intent, taps
 * "agree" on the first launch's privacy dialog as a person would, lets the main looper run, and
 * follows every activity and service the app starts, printing each and saving a PNG of each screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppSession {
    /**
     * The output folder comes from the runApp.out system property and defaults to target/run-app,
     * relative to the working directory.
     */
    private val out = File(System.getProperty("runApp.out", "target/run-app"))

    @Test
    fun run() {
        println("RunApp: application ${AppStart.app.javaClass.name}")
        var activity: Activity = AppStart.launch().get()
        show(activity)
        AppStart.agreePrivacy()
        AppStart.idle(4)
        while (true) {
            // Services are handled before activities, so a service queued with an activity is
            // running when the next screen is built. Each service is created and given one start
            // command with startId 1.
            shadowOf(AppStart.app).nextStartedService?.let { service ->
                println("RunApp: service ${service.component?.className}")
                @Suppress("UNCHECKED_CAST")
                Robolectric.buildService(Class.forName(service.component!!.className) as Class<android.app.Service>, service).create().startCommand(0, 1)
            }
            val next = shadowOf(AppStart.app).nextStartedActivity ?: break
            activity = AppStart.build(next).get()
            AppStart.idle(1)
            show(activity)
        }
        println("RunApp: stopped at ${activity.javaClass.simpleName}")
    }

    private fun show(activity: Activity) {
        AppStart.idle()
        println("RunApp: activity ${activity.javaClass.name}")
        val root = activity.window.decorView
        // A decor view that has not been measured has zero size and can't back a bitmap, so the
        // screen is logged but no file is written.
        if (root.width == 0 || root.height == 0) return
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        // The file is named after the simple class name, so visiting the same activity again
        // overwrites its PNG.
        val file = File(out, activity.javaClass.simpleName + ".png")
        file.parentFile?.mkdirs()
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("RunApp: screen -> ${file.absolutePath}")
    }
}
