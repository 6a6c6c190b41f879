/*
 * Shows a short confirmation animation over other apps. The screenshot goes into a full-screen
 * overlay window, an optional white flash fades out, then the image fades and may shrink. The
 * window is removed before the callback runs. If the window cannot be added, the callback gets
 * onFailure instead and no animation runs.
 */
package app.screenshot

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import com.vallelia.oneclick.screenCutImg.R

/**
 * 截图保存后的提示动画：在悬浮窗层盖上截图，闪白后缩小淡出，结束时回调。
 * It draws in the overlay layer, so it needs the overlay permission that the floating ball holds.
 */
class ImageSaver(private val context: Context) {

    /**
     * At most one of these is called per process call: onFailure when the window can't be added,
     * or onResult(true) once the animation ends.
     */
    interface ImageSaveCallback {
        fun onResult(success: Boolean)
        fun onFailure()
    }

    /**
     * @param flash 先闪白
     * @param shrink 淡出时缩小
     */
    @SuppressLint("InflateParams")
    fun process(bitmap: Bitmap, callback: ImageSaveCallback, flash: Boolean, shrink: Boolean) {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val root = LayoutInflater.from(context).inflate(R.layout.animation_screenshot, null)
        val image = root.findViewById<ImageView>(R.id.screenshot_image)
        val flashView = root.findViewById<View>(R.id.screenshot_flash)
        image.setImageBitmap(bitmap)
        flashView.visibility = if (flash) View.VISIBLE else View.GONE

        // Overlay windows use TYPE_APPLICATION_OVERLAY from Android 8.0 on; TYPE_PHONE is used
        // only below that.
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_PHONE
        }
        // The window takes neither focus nor touches, so the app underneath keeps receiving input
        // during the animation. FLAG_LAYOUT_IN_SCREEN lets the window cover the full screen.
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT,
            type,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
            PixelFormat.TRANSLUCENT
        )
        try {
            windowManager.addView(root, params)
        } catch (e: Exception) {
            e.printStackTrace()
            callback.onFailure()
            return
        }

        flashView.animate().alpha(0f).setDuration(FLASH_DURATION)
        // The image waits for the flash to finish even when flash is false, so the whole sequence
        // always takes 150 + 400 = 550 ms.
        val animator = image.animate().alpha(0f).setStartDelay(FLASH_DURATION).setDuration(SHRINK_DURATION)
        if (shrink) {
            animator.scaleX(0.3f).scaleY(0.3f)
        }
        animator.withEndAction {
            try {
                windowManager.removeView(root)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            callback.onResult(true)
        }
    }

    companion object {
        private const val FLASH_DURATION = 150L
        private const val SHRINK_DURATION = 400L
    }
}
