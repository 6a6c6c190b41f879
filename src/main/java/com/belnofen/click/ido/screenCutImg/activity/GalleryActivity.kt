/*
 * A full-screen pager over the saved screenshots, with share, edit and delete actions. Deleting
 * starts with a confirm dialog. It then goes through the system delete request on Android 11 and
 * later, or deletes the file directly below that. Every successful delete is announced with the
 * local media-changed broadcast. This activity listens to the same broadcast and reloads its copy
 * of the list, which keeps the page count and title right.
 */
package com.belnofen.click.ido.screenCutImg.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager

import com.vallelia.oneclick.screenCutImg.R
import com.belnofen.click.ido.screenCutImg.adapter.GalleryAdapter
import com.belnofen.click.ido.screenCutImg.databinding.ActivityGalleryBinding

import app.screenshot.AppActions
import app.screenshot.ConfirmDialog
import app.screenshot.MediaFileManager
import app.screenshot.ShareHelper

/**
 * Pages through MediaFileManager's paths, starting at the "postion" extra the list page sends.
 * The pager holds a copy of the paths and takes a fresh one on every media-changed broadcast.
 */
class GalleryActivity : BaseActivity() {

    private lateinit var binding: ActivityGalleryBinding
    private lateinit var adapter: GalleryAdapter
    /**
     * This is the snapshot taken in showImages. The adapter and currentPath both read this copy,
     * not the shared list.
     */
    private var images: List<String> = ArrayList()
    /**
     * The path is kept here because the delete result callback does not carry the path that was
     * asked for.
     */
    private var deletePath: String = ""
    private val receiver = MediaChangeReceiver()

    // API 30+ 删除结果回调，注册须在 activity 启动前
    private val deleteLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result -> onDeleteResult(result) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGalleryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.galleryToolbar.setNavigationOnClickListener { finish() }
        // 0x121 is the request code that the share chooser's result comes back with.
        binding.galleryShare.setOnClickListener { ShareHelper.share(this, currentPath(), 0x121) }
        binding.galleryEdit.setOnClickListener { onEditClick() }
        binding.galleryDelete.setOnClickListener { onDeleteClick() }

        adapter = GalleryAdapter(this)
        binding.viewPager.adapter = adapter
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                showTitle(position)
            }
        })
        // postion is the starting page sent by the caller. With no extra, the gallery opens on the
        // first image.
        showImages(intent.getIntExtra("postion", 0))

        // onDestroy unregisters the receiver through the same application-context manager.
        LocalBroadcastManager.getInstance(applicationContext)
            .registerReceiver(receiver, IntentFilter(AppActions.mediaChangedAction))
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(receiver)
    }

    // 取当前路径列表的副本显示，停在 position（ViewPager 会把越界值收到末页）
    private fun showImages(position: Int) {
        images = ArrayList(MediaFileManager.paths)
        // An empty list leaves nothing to show, so the screen closes, for example after the last
        // image is deleted.
        if (images.isEmpty()) {
            finish()
            return
        }
        adapter.setImages(images)
        adapter.notifyDataSetChanged()
        // Example: on index 4 of 5, a delete leaves 4 images, and index 4 is clamped to 3. Reading
        // currentItem back then gives the clamped index, so the title reads 4/4.
        binding.viewPager.currentItem = position
        showTitle(binding.viewPager.currentItem)
    }

    private fun showTitle(position: Int) {
        // Positions are zero-based, so index 0 of 5 shows 1/5.
        binding.galleryTitle.text = "${position + 1}/${images.size}"
    }

    private fun currentPath(): String = images[binding.viewPager.currentItem]

    private fun onEditClick() {
        val intent = Intent(this, EditImgActivity::class.java)
        intent.putExtra("imagename", currentPath())
        startActivity(intent)
    }

    // 与弹窗相同：确认后删除，API 30+ 经 MediaStore 请求用户确认
    private fun onDeleteClick() {
        ConfirmDialog.show(this, getString(R.string.delete_text), getString(R.string.isdelete),
            getString(R.string.ok_text), getString(R.string.cancel_text),
            object : ConfirmDialog.ConfirmListener {
                override fun onConfirm() {
                    deletePath = currentPath()
                    // SDK_INT > Q means Android 11 and later. There the user confirms the delete
                    // in a system dialog, and the outcome arrives in onDeleteResult.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        MediaFileManager.requestDelete(applicationContext, arrayOf(deletePath), deleteLauncher)
                    } else if (MediaFileManager.deleteFileAndNotify(deletePath, applicationContext)) {
                        onDeleted()
                    } else {
                        Toast.makeText(applicationContext, getString(R.string.delete_failed), Toast.LENGTH_SHORT).show()
                    }
                    // The dialog is dismissed on every branch, including while the system delete
                    // request is still pending.
                    ConfirmDialog.dismiss()
                }

                override fun onCancel() {
                    ConfirmDialog.dismiss()
                }
            })
    }

    private fun onDeleteResult(result: ActivityResult) {
        // The system removed the file; a refusal leaves everything as it is.
        if (result.resultCode == RESULT_OK) {
            // The entry leaves the shared list before the broadcast, so the reload in
            // MediaChangeReceiver no longer sees it.
            MediaFileManager.paths.remove(deletePath)
            MediaFileManager.scanFile(applicationContext, deletePath)
            onDeleted()
        }
    }

    // 列表页与本页都经本地媒体变更广播刷新
    private fun onDeleted() {
        Toast.makeText(applicationContext, getString(R.string.delete_ok), Toast.LENGTH_SHORT).show()
        LocalBroadcastManager.getInstance(applicationContext)
            .sendBroadcast(Intent(AppActions.mediaChangedAction))
    }

    private inner class MediaChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Keeps the current index; showImages clamps it, or closes the screen if the list is
            // now empty.
            showImages(binding.viewPager.currentItem)
        }
    }
}
