/*
 * Shows a screenshot in a popup with close, share, edit and delete actions, and replaces it when a
 * newer path arrives by broadcast or by a new intent. imagePath is the shared state: it is set in
 * onCreate, onNewIntent or the receiver, and the delete flow and its result callback read it.
 * Deletion first goes through a confirm dialog. On API 30+ the system consent result comes back
 * through deleteLauncher to onDeleteResult; below that the file is deleted inline. Either way, a
 * successful delete rescans the path, sends the float-control broadcast and a local media-changed
 * broadcast, then finishes.
 */
package com.belnofen.click.ido.screenCutImg.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import api.express.Express_API_TX

import com.bumptech.glide.Glide
import com.zenvivel.umlibrary.UMPostUtils
import com.vallelia.oneclick.screenCutImg.R
import com.belnofen.click.ido.screenCutImg.databinding.ActivityScreenshotPopupBinding

import app.screenshot.AppActions
import app.screenshot.ConfirmDialog
import app.screenshot.MediaFileManager
import app.screenshot.ShareHelper

class ScreenshotPopupActivity : BaseActivity() {

    /**
     * Released in onDestroy; a null value skips the release.
     */
    private var expressApi: Express_API_TX? = null
    private lateinit var binding: ActivityScreenshotPopupBinding
    private lateinit var imageReceiver: RefreshImgReceiveBroad
    /**
     * Empty until onCreate reads the extra. Because the delete flow reads it at confirm time, it
     * deletes whichever image is current at that moment.
     */
    private var imagePath: String = ""

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, as the
     * Activity Result API requires; it is passed to MediaFileManager.requestDelete.
     */
    private val deleteLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result -> onDeleteResult(result) }

    // API 30+ 删除结果回调
    private fun onDeleteResult(result: ActivityResult) {
        // A cancelled or refused consent leaves the popup open and shows no message.
        if (result.resultCode == RESULT_OK) {
            MediaFileManager.scanFile(applicationContext, imagePath)
            sendBroadcast(Intent(AppActions.floatControlAction))
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(Intent(AppActions.mediaChangedAction))
            Toast.makeText(applicationContext, resources.getString(R.string.delete_ok), Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    /**
     * Listeners are rebound on every load so that share and edit capture the new path; delete
     * reads imagePath instead.
     */
    private fun loadImage(path: String) {
        // Glide shows the placeholder while loading, and the error or fallback drawable when the
        // load fails or the path is null.
        Glide.with(this)
            .load(path)
            .placeholder(R.drawable.img_load_bg)
            .error(R.drawable.img_load_error_bg)
            .fallback(R.drawable.img_load_error_bg)
            .into(binding.popImage)

        binding.popClose.setOnClickListener { onBackClick(it) }
        binding.popShareLayout.setOnClickListener { onShareClick(path, it) }
        binding.popEditLayout.setOnClickListener { onEditClick(path, it) }
        binding.popDeleteLayout.setOnClickListener { onDeleteClick(it) }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onShareClick(path: String, view: View) {
        UMPostUtils.onEvent(applicationContext, AppActions.shareEvent())
        // The request code goes to ShareHelper; onActivityResult finishes only for 0xde, so a
        // result coming back with this code does not close the popup.
        ShareHelper.share(this, path, 0x121)
    }

    private fun onEditClick(path: String, view: View) {
        UMPostUtils.onEvent(applicationContext, AppActions.editEvent())
        val intent = Intent(this, EditImgActivity::class.java)
        intent.putExtra("imagename", path)
        startActivity(intent)
        // The popup closes right after starting the editor, so going back from the editor does not
        // return here.
        finish()
    }

    private fun onDeleteClick(view: View) {
        UMPostUtils.onEvent(applicationContext, AppActions.deleteEvent())
        val title = resources.getString(R.string.delete_text)
        val message = resources.getString(R.string.isdelete)
        val okText = resources.getString(R.string.ok_text)
        val cancelText = resources.getString(R.string.cancel_text)
        // The listener holds the activity and reads imagePath only when the user confirms.
        ConfirmDialog.show(this, title, message, okText, cancelText,
            DeleteConfirmListener(this))
    }

    // 删除确认监听器
    private class DeleteConfirmListener(
        private val activity: ScreenshotPopupActivity
    ) : ConfirmDialog.ConfirmListener {
        override fun onConfirm() {
            UMPostUtils.onEvent(activity.applicationContext, AppActions.deleteConfirmEvent())
            // From API 30, deletion goes through a system consent request and completes in
            // onDeleteResult. Below that, the file is deleted here and the outcome is known at
            // once. The delete broadcasts go out only once the file is gone.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                MediaFileManager.requestDelete(activity.applicationContext,
                    arrayOf(activity.imagePath), activity.deleteLauncher)
            } else {
                val deleted = MediaFileManager.deleteFileAndNotify(
                    activity.imagePath, activity.applicationContext)
                // On failure the popup stays open and shows a toast, so the user can try again.
                if (deleted) {
                    MediaFileManager.scanFile(activity.applicationContext, activity.imagePath)
                    activity.sendBroadcast(Intent(AppActions.floatControlAction))
                    LocalBroadcastManager.getInstance(activity.applicationContext)
                        .sendBroadcast(Intent(AppActions.mediaChangedAction))
                    Toast.makeText(activity, activity.resources.getString(R.string.delete_ok),
                        Toast.LENGTH_SHORT).show()
                    activity.finish()
                } else {
                    Toast.makeText(activity, activity.resources.getString(R.string.delete_failed),
                        Toast.LENGTH_SHORT).show()
                }
            }
            // Runs on both branches, so on API 30+ the dialog closes before the consent result
            // arrives.
            ConfirmDialog.dismiss()
        }

        override fun onCancel() {
            UMPostUtils.onEvent(activity.applicationContext, AppActions.deleteCancelEvent())
            ConfirmDialog.dismiss()
        }
    }

    /**
     * Only request code 0xde closes the popup; every other result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0xde) finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityScreenshotPopupBinding.inflate(layoutInflater)
        setContentView(binding.root)

        imageReceiver = RefreshImgReceiveBroad()
        val filter = IntentFilter()
        filter.addAction(AppActions.screenshotSavedPopupAction)
        // Paired with unregisterReceiver in onDestroy. The receiver lets a newer screenshot
        // replace the one shown; like the service's, it takes only this app's broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(imageReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            // Below API 33 the receiver is guarded by a permission named after the package, so
            // only senders holding that permission reach it.
            registerReceiver(imageReceiver, filter, "$packageName.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null)
        }

        // With no path, the popup closes after a toast and imagePath stays empty, so no delete can
        // run.
        if (intent.getStringExtra("imagename") != null) {
            imagePath = intent.getStringExtra("imagename")!!
            loadImage(imagePath)
        } else {
            binding.popImage.setImageResource(R.drawable.img_load_bg)
            Toast.makeText(applicationContext, resources.getString(R.string.load_img_error), Toast.LENGTH_SHORT).show()
            finish()
        }
        // Logged even when the popup is closing because the path is missing.
        UMPostUtils.onEvent(applicationContext, AppActions.popupShowEvent())
    }

    override fun onDestroy() {
        super.onDestroy()
        expressApi?.expressViewDestroy()
        unregisterReceiver(imageReceiver)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Reloads only when the delivered path differs from the one shown, so a repeated intent
        // does not restart the image load; an intent without a path keeps the image shown.
        val path = intent?.getStringExtra("imagename")
        if (path != null && path != imagePath) {
            imagePath = path
            loadImage(imagePath)
        }
    }

    // 内部类
    inner class RefreshImgReceiveBroad : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Same check as in onNewIntent: a broadcast for the image already on screen, or
            // without a path, is ignored.
            val path = intent.getStringExtra("imagename")
            if (path != null && path != imagePath) {
                imagePath = path
                loadImage(imagePath)
            }
        }
    }
}
