/*
 * Hosts an image editor that loads one image from the path in the intent's imagename extra and
 * lets the user paint, apply mosaic or blur, crop, or rotate and flip it, with one bottom tab per
 * mode. switchMode drives the tabs, and the show*Mode methods choose which tool panels are visible
 * and which of paintView, mosaicView and cropView take input. The bitmap field holds the current
 * image: rotate and flip replace it, and a save passes it through a chain of stages. SaveTask
 * draws the mosaic layer, PaintMergeTask overlays paint strokes, CropTask cuts the frame, and
 * saveAndBroadcast writes a JPEG, broadcasts and finishes. Back and the toolbar's navigation
 * button both offer to save when edits exist.
 */
package com.belnofen.click.ido.screenCutImg.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.RadioGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import api.fullvideo.FullVideo_API_TT

import com.zenvivel.toutiaolibrary.TT_FullVideo
import com.zenvivel.umlibrary.UMPostUtils
import com.vallelia.oneclick.screenCutImg.R
import com.belnofen.click.ido.screenCutImg.databinding.ActivityEditBinding
import com.belnofen.click.ido.screenCutImg.view.ColorGroup
import com.belnofen.click.ido.screenCutImg.view.crop.CropImageView
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase
import com.belnofen.click.ido.screenCutImg.view.mosaic.MosaicUtils
import com.belnofen.click.ido.screenCutImg.view.mosaic.MosaicView
import com.belnofen.click.ido.screenCutImg.view.paint.PaintView

import app.screenshot.AppActions
import app.screenshot.BitmapFileWriter
import app.screenshot.ConfirmDialog
import utils.ImageFlipper
import utils.MatrixCanvasTask
import utils.MatrixValues
import app.screenshot.MediaFileManager

import config.SplashConfigHelper

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget

import com.bumptech.glide.request.transition.Transition

import network.NetworkUtils

import java.util.HashMap

class EditImgActivity : BaseActivity() {
    /**
     * paintView, mosaicView and cropView sit over itemImageView; each show*Mode call enables input
     * on its own layer through setIsOperation(true) and turns it off on the layers it does not
     * use.
     */
    private var paintView: PaintView? = null
    /**
     * The three bottom tool panels; the show*Mode methods keep only the current mode's panel
     * visible, and crop mode shows none of them.
     */
    private var paintListView: View? = null
    private var mosaicView: MosaicView? = null
    private var mosaicListView: View? = null
    private var cropView: CropImageView? = null
    private var rotateListView: View? = null
    /**
     * The current working image, null until Glide delivers the first one; switchMode, the back
     * handler and the save button all do nothing useful while it is null. Rotate, flip, each save
     * stage's result and every new load replace it.
     */
    private var bitmap: Bitmap? = null
    private var colorGroup: ColorGroup? = null
    /**
     * Stages of the save chain, kept in fields; each stage is created and started from the
     * previous stage's result.
     */
    private var mergeTask: PaintMergeTask? = null
    private var saveTask: SaveTask? = null
    private var cropTask: CropTask? = null
    /**
     * Set by any rotate or flip and cleared when the save button starts a save. It makes back
     * offer to save even when neither layer has undo history, and it makes showPaintMode pass the
     * bitmap's present size to paintView.
     */
    private var modified = false
    private lateinit var binding: ActivityEditBinding
    /**
     * True between onResume and onPause; the video callback shows the ad only while it is true.
     */
    private var resumed = false
    /**
     * Mosaic and blur versions of mosaicSource, built in showMosaicMode and recycled in onDestroy.
     */
    private var mosaicBitmap: Bitmap? = null
    private var blurBitmap: Bitmap? = null
    /**
     * The bitmap the mosaic and blur sources were last built from, compared by identity so a
     * rotated or flipped bitmap triggers a rebuild.
     */
    private var mosaicSource: Bitmap? = null
    /**
     * Current tab, one of the MODE_ constants, or -1 when none is selected; switchMode skips a
     * target that is already current.
     */
    private var mode = -1

    /**
     * Brush-to-bitmap map handed to mosaicView; it is emptied whenever the sources are rebuilt,
     * which makes showMosaicMode refill it and hand it over again.
     */
    private val mosaicResources: HashMap<MosaicUtils.Brush, Bitmap> = HashMap()


    /**
     * The binding must be set as content before initViews, which reads both binding fields and
     * findViewById results from that layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
    }

    /**
     * Releases the paint data and the mosaic and blur bitmaps; paintView!! relies on initViews
     * having found the view.
     */
    override fun onDestroy() {
        super.onDestroy()
        paintView!!.clear()
        mosaicBitmap?.recycle()
        blurBitmap?.recycle()
        System.gc()
    }

    /**
     * Back goes to handleBackPressed, which finishes or shows the save dialog itself; every other
     * key is passed to the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPressed()
            false
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Exits at once only when neither layer can undo, no crop frame is open and modified is false;
     * every other case shows the save dialog. Example: after one rotate both undo checks are false
     * but modified is true, so the dialog appears.
     */
    private fun handleBackPressed() {
        if (bitmap != null) {
            if (!paintView!!.canUndo() && !mosaicView!!.canUndo()) {
                // An open crop frame counts as an edit even though it leaves no undo history.
                val cropShown = mode == MODE_CUT && cropView?.visibility == View.VISIBLE
                if (!cropShown && !modified) {
                    finish() // nothing changed, exit directly
                    return
                }
            }
            // Confirm does not finish here; finishing happens at the end of the save chain, and a
            // failed stage leaves the activity open.
            ConfirmDialog.show(
                this, resources.getString(R.string.save_text), resources.getString(R.string.issave),
                resources.getString(R.string.ok_text), resources.getString(R.string.cancel_text),
                object : ConfirmDialog.ConfirmListener {
                    override fun onConfirm() {
                        ConfirmDialog.dismiss()
                        UMPostUtils.onEvent(applicationContext, AppActions.saveConfirmEvent())
                        if (bitmap != null) {
                            // The save uses the image view's matrix at the moment of confirming.
                            saveTask = SaveTask(binding.itemImageView.imageMatrix)
                            saveTask!!.execute(bitmap)
                        }
                    }

                    override fun onCancel() {
                        ConfirmDialog.dismiss()
                        UMPostUtils.onEvent(applicationContext, AppActions.saveCancelEvent())
                        // Cancel discards the edits: the save button visibility is flipped and the
                        // activity finishes without writing anything.
                        toggleSaveButton()
                        finish()
                    }
                })
        } else {
            finish() // fallback, just in case bitmap is null
        }
    }

    /**
     * Flips the save button between shown and gone. The save click calls it to hide the button
     * while a save runs; the failing stages set it visible again directly.
     */
    private fun toggleSaveButton() {
        if (binding.saveButton.getVisibility() == View.VISIBLE) {
            binding.saveButton.setVisibility(View.GONE)
        } else {
            binding.saveButton.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Crop mode keeps the paint and mosaic layers visible, so their strokes show under the frame,
     * but only cropView takes touches. The image is fitted to the screen with zoom turned off, and
     * the frame starts as the bitmap's on-screen rect.
     */
    private fun showCropMode(bitmap: Bitmap) {
        binding.itemImageView.setImageBitmap(bitmap)
        paintListView?.visibility = View.GONE
        rotateListView?.visibility = View.GONE
        mosaicListView?.visibility = View.GONE
        paintView?.visibility = View.VISIBLE
        mosaicView?.visibility = View.VISIBLE
        cropView?.visibility = View.VISIBLE
        paintView?.setIsOperation(false)
        mosaicView?.setIsOperation(false)
        cropView?.setIsOperation(true)
        binding.itemImageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN)
        binding.itemImageView.setScaleEnabled(false)
        // imagezoom fits the bitmap at its next layout, so bitmapRect is read after that layout
        binding.itemImageView.post { cropView?.cropRect = binding.itemImageView.bitmapRect }
    }

    /**
     * Mosaic mode gives only mosaicView input and sets its background to the current bitmap on
     * every visit. The click listeners are set again on each visit, which replaces the earlier
     * ones.
     */
    private fun showMosaicMode(bitmap: Bitmap) {
        paintListView?.visibility = View.GONE
        rotateListView?.visibility = View.GONE
        cropView?.visibility = View.GONE
        mosaicListView?.visibility = View.VISIBLE
        paintView?.visibility = View.VISIBLE
        mosaicView?.visibility = View.VISIBLE
        paintView?.setIsOperation(false)
        cropView?.setIsOperation(false)
        mosaicView?.setIsOperation(true)
        mosaicView?.setMosaicBackgroundResource(bitmap)
        // Mosaic and blur sources are built from the bitmap on the first visit, and again once a
        // rotate or flip has replaced it; otherwise later visits reuse them.
        if (mosaicSource !== bitmap) {
            mosaicSource = bitmap
            mosaicBitmap = MosaicUtils.createMosaic(bitmap)
            blurBitmap = MosaicUtils.createBlur(this@EditImgActivity, bitmap)
            mosaicResources.clear()
        }
        // The brush resources and the width of 80 are handed to mosaicView each time the sources
        // are built.
        if (mosaicResources.size == 0) {
            // Both bitmaps exist here, since the map is empty only after the block above has just
            // built them.
            mosaicResources[MosaicUtils.Brush.MOSAIC] = mosaicBitmap!!
            mosaicResources[MosaicUtils.Brush.BLUR] = blurBitmap!!
            mosaicView?.setMosaicResource(mosaicResources)
            mosaicView?.setMosaicBrushWidth(80)
        }
        // Each brush button selects its effect and swaps both icons, so only the chosen brush
        // shows as pressed.
        binding.mosaicListView.actionBase.setOnClickListener {
            UMPostUtils.onEvent(applicationContext, AppActions.mosaicEvent())
            mosaicView?.setMosaicEffect(MosaicUtils.Brush.MOSAIC)
            binding.mosaicListView.actionBaseImg.setImageResource(R.mipmap.mosaic_one_pressed)
            binding.mosaicListView.actionGroundGlassImg.setImageResource(R.mipmap.mosaic_two_normal)
        }
        binding.mosaicListView.actionGroundGlassImg.setOnClickListener {
            UMPostUtils.onEvent(applicationContext, AppActions.blurEvent())
            mosaicView?.setMosaicEffect(MosaicUtils.Brush.BLUR)
            binding.mosaicListView.actionBaseImg.setImageResource(R.mipmap.mosaic_one_normal)
            binding.mosaicListView.actionGroundGlassImg.setImageResource(R.mipmap.mosaic_two_pressed)
        }
        binding.mosaicListView.mosaicRevoke.setOnClickListener {
            UMPostUtils.onEvent(applicationContext, AppActions.mosaicUndoEvent())
            mosaicView?.undo()
        }
    }

    /**
     * Shows the bitmap again, opens the color panel, gives paintView input and picks a stroke
     * width from the bitmap width.
     */
    private fun showPaintMode(bitmap: Bitmap) {
        binding.itemImageView.setImageBitmap(bitmap)
        rotateListView?.visibility = View.GONE
        mosaicListView?.visibility = View.GONE
        cropView?.visibility = View.GONE
        paintView?.visibility = View.VISIBLE
        mosaicView?.visibility = View.VISIBLE
        paintListView?.visibility = View.VISIBLE
        mosaicView?.setIsOperation(false)
        cropView?.setIsOperation(false)
        // Width steps: up to 400 gives 4, 401 to 700 gives 8, 701 to 1300 gives 16, 1301 to 1500
        // gives 18 and anything wider gives 2. Example: a 1080-wide image fails the first two
        // tests and meets 700 <= 1080 < 1301, so the width is 16.
        if (bitmap.width <= 400) {
            paintView?.setWidth(4f)
        } else if (400 <= bitmap.width && 701 > bitmap.width) {
            paintView?.setWidth(8f)
        } else if (700 <= bitmap.width && 1301 > bitmap.width) {
            paintView?.setWidth(16f)
        } else if (1300 <= bitmap.width && 1501 > bitmap.width) {
            paintView?.setWidth(18f)
        } else {
            paintView?.setWidth(2f)
        }
        // A 90-degree rotation swaps width and height, so after any rotate or flip paintView gets
        // the bitmap's present size; otherwise the size set at load stays.
        if (modified) paintView?.setBitmapSize(bitmap.width, bitmap.height)
        paintView?.setIsOperation(true)
        // The lambda passes its arguments on, but onColorChanged reads the checked id from
        // colorGroup itself.
        colorGroup!!.setOnCheckedChangeListener { group: RadioGroup?, checkedId: Int ->
            onColorChanged(
                group, checkedId
            )
        }
        binding.paintListView.paintRevokeImg.setOnClickListener {
            UMPostUtils.onEvent(applicationContext, AppActions.paintUndoEvent())
            paintView?.undo()
        }
    }

    /**
     * Maps the checked color button to a paint color and logs an event for it; any id other than
     * white, black, yellow or green, red included, gives red.
     */
    private fun onColorChanged(group: RadioGroup?, checkedId: Int) {
        when (colorGroup?.getBtnId()) {
            R.id.rad_white -> {
                UMPostUtils.onEvent(applicationContext, AppActions.whiteColorEvent())
                paintView?.setColor(Color.WHITE)
            }

            R.id.rad_black -> {
                UMPostUtils.onEvent(applicationContext, AppActions.blackColorEvent())
                paintView?.setColor(Color.BLACK)
            }

            R.id.rad_yellow -> {
                UMPostUtils.onEvent(applicationContext, AppActions.yellowColorEvent())
                paintView?.setColor(Color.YELLOW)
            }

            R.id.rad_green -> {
                UMPostUtils.onEvent(applicationContext, AppActions.greenColorEvent())
                paintView?.setColor(Color.GREEN)
            }

            else -> {
                UMPostUtils.onEvent(applicationContext, AppActions.redColorEvent())
                paintView?.setColor(Color.RED)
            }
        }
    }

    /**
     * Rotate mode shows the rotate panel and takes input away from paintView and mosaicView. Each
     * button marks the image modified, shows its own icon as pressed and the other three as
     * normal, replaces bitmap with the transformed result and shows it.
     */
    private fun showRotateMode() {
        mosaicListView?.visibility = View.GONE
        paintListView?.visibility = View.GONE
        rotateListView?.visibility = View.VISIBLE
        cropView?.visibility = View.GONE
        paintView?.setIsOperation(false)
        mosaicView?.setIsOperation(false)
        binding.rotateLayout.flipHorizontalButton.setOnClickListener {
            modified = true
            UMPostUtils.onEvent(applicationContext, AppActions.flipHorizontalEvent())
            binding.rotateLayout.flipHorizontalImage.setImageResource(R.mipmap.left_and_right_pressed)
            binding.rotateLayout.flipVerticalImage.setImageResource(R.mipmap.top_and_bottom_normal)
            binding.rotateLayout.rotateLeftImage.setImageResource(R.mipmap.turn_lift_bg_normal)
            binding.rotateLayout.rotateRightImage.setImageResource(R.mipmap.turn_right_bg_normal)
            // The horizontal button passes true to ImageFlipper.flip and the vertical button
            // passes false.
            bitmap = ImageFlipper.flip(bitmap!!, true)
            binding.itemImageView.setImageBitmap(bitmap)
        }
        binding.rotateLayout.flipVerticalButton.setOnClickListener {
            modified = true
            UMPostUtils.onEvent(applicationContext, AppActions.flipVerticalEvent())
            binding.rotateLayout.flipHorizontalImage.setImageResource(R.mipmap.left_and_right_normal)
            binding.rotateLayout.flipVerticalImage.setImageResource(R.mipmap.top_and_bottom_pressed)
            binding.rotateLayout.rotateLeftImage.setImageResource(R.mipmap.turn_lift_bg_normal)
            binding.rotateLayout.rotateRightImage.setImageResource(R.mipmap.turn_right_bg_normal)
            bitmap = ImageFlipper.flip(bitmap!!, false)
            binding.itemImageView.setImageBitmap(bitmap)
        }
        binding.rotateLayout.rotateLeftButton.setOnClickListener {
            modified = true
            UMPostUtils.onEvent(applicationContext, AppActions.rotateLeftEvent())
            binding.rotateLayout.flipHorizontalImage.setImageResource(R.mipmap.left_and_right_normal)
            binding.rotateLayout.flipVerticalImage.setImageResource(R.mipmap.top_and_bottom_normal)
            binding.rotateLayout.rotateLeftImage.setImageResource(R.mipmap.turn_lift_bg_pressed)
            binding.rotateLayout.rotateRightImage.setImageResource(R.mipmap.turn_right_bg_normal)
            // Left uses -90 degrees and right uses 90; no other angle is used.
            bitmap = BitmapFileWriter.rotateBitmap(bitmap!!, -90)
            binding.itemImageView.setImageBitmap(bitmap)
        }
        binding.rotateLayout.rotateRightButton.setOnClickListener {
            modified = true
            UMPostUtils.onEvent(applicationContext, AppActions.rotateRightEvent())
            binding.rotateLayout.flipHorizontalImage.setImageResource(R.mipmap.left_and_right_normal)
            binding.rotateLayout.flipVerticalImage.setImageResource(R.mipmap.top_and_bottom_normal)
            binding.rotateLayout.rotateLeftImage.setImageResource(R.mipmap.turn_lift_bg_normal)
            binding.rotateLayout.rotateRightImage.setImageResource(R.mipmap.turn_right_bg_pressed)
            bitmap = BitmapFileWriter.rotateBitmap(bitmap!!, 90)
            binding.itemImageView.setImageBitmap(bitmap)
        }
    }

    /**
     * Looks up the overlay views and panels, wires the toolbar and tab clicks, checks red,
     * disables input on all three layers and then starts the image load. The tabs do nothing until
     * that load has set bitmap.
     */
    private fun initViews() {
        paintView = findViewById(R.id.paintView)
        mosaicView = findViewById(R.id.mosaicView)
        cropView = findViewById(R.id.cropView)
        paintListView = findViewById(R.id.paintListView)
        mosaicListView = findViewById(R.id.mosaicListView)
        rotateListView = findViewById(R.id.rotateListView)
        colorGroup = paintListView?.findViewById(R.id.cg_colors)

        // Toolbar back
        binding.editToolbar.setNavigationOnClickListener {
            handleBackPressed()
        }

        // Toolbar save
        binding.saveButton.setOnClickListener {
            UMPostUtils.onEvent(applicationContext, AppActions.saveClickEvent())
            if (bitmap != null) {
                // A save started here uses the image view's matrix at click time. The button is
                // hidden and modified cleared at once, before the chain finishes.
                saveTask = SaveTask(binding.itemImageView.imageMatrix)
                saveTask!!.execute(bitmap)
                toggleSaveButton()
                modified = false
            }
        }

        // Bottom tabs
        binding.tagLayout.setOnClickListener {
            switchMode(MODE_PAINT)
        }
        binding.mosaicLayout.setOnClickListener {
            switchMode(MODE_MOSAIC)
        }
        binding.cutLayout.setOnClickListener {
            switchMode(MODE_CUT)
        }
        binding.rotateTab.setOnClickListener {
            switchMode(MODE_ROTATE)
        }

        // Red starts checked, which is also the color onColorChanged falls back to.
        colorGroup?.check(R.id.rad_red)
        paintView?.setIsOperation(false)
        mosaicView?.setIsOperation(false)
        cropView?.setIsOperation(false)

        val imgPath = intent.getStringExtra("imagename")
        // The imagename extra must be present; !! throws when it is missing.
        loadImage(imgPath!!)
        // The full-screen video is requested only when a network is available and the splash
        // config enables ads.
        if (NetworkUtils.isNetworkAvailable(applicationContext) && SplashConfigHelper.isAdEnabled(this)) {
            loadFullVideoAd()
        }
    }

    /**
     * Requests a full-screen video and shows it when caching completes, but only if the activity
     * is resumed at that moment; nothing here shows it later. The other callbacks only log
     * analytics events or an error.
     */
    private fun loadFullVideoAd() {
        val fullVideo = TT_FullVideo()
        fullVideo.LoadTTFullVideo(
            this, "YOUR_AD_SLOT_ID", 1,
            object : FullVideo_API_TT.TTFullVideoListener {
                override fun onError(code: Int, message: String) {
                    UMPostUtils.onEvent(applicationContext, "halfscreen_chaping_pullfailed")
                    Log.e("HalfFullVideoError", "$message--$code")
                }

                override fun onFullScreenVideoCachedReady() {
                    if (resumed) {
                        fullVideo.show(this@EditImgActivity)
                    }
                }

                override fun onObShow() {
                    UMPostUtils.onEvent(applicationContext, "halfscreen_chaping_show")
                }

                override fun onObVideoBarClick() {
                    UMPostUtils.onEvent(applicationContext, "halfscreen_chaping_click")
                }

                override fun onSkippedVideo() {
                    UMPostUtils.onEvent(applicationContext, "halfscreen_chaping_skip")
                }

                override fun onObClose() {}

                override fun onVideoComplete() {}
            }
        )
    }

    /**
     * Every successful save ends here: the current bitmap is written as a JPEG under a new file
     * name in the save directory, then the path is recorded and media-scanned. The broadcasts and
     * finish follow one second later.
     */
    private fun saveAndBroadcast() {
        val directory = MediaFileManager.saveDirectory
        val fileName = MediaFileManager.newImageFileName()
        MediaFileManager.ensureDirectory(MediaFileManager.saveDirectory)
        BitmapFileWriter.saveBitmap(bitmap, directory + fileName, Bitmap.CompressFormat.JPEG)
        MediaFileManager.addPath(directory + fileName)
        MediaFileManager.scanFile(applicationContext, directory + fileName)
        // The delayed runnable is posted on paintListView and finishes this activity when it runs.
        paintListView!!.postDelayed({ sendBroadcastAndFinish(this@EditImgActivity) }, 1000L)
    }

    /**
     * Sends a system broadcast with floatControlAction and a local broadcast with
     * mediaChangedAction, then finishes the given activity.
     */
    private fun sendBroadcastAndFinish(activity: EditImgActivity) {
        val action = AppActions.floatControlAction
        activity.sendBroadcast(Intent(action))
        val localIntent = Intent(AppActions.mediaChangedAction)
        LocalBroadcastManager.getInstance(activity.applicationContext).sendBroadcast(localIntent)
        activity.finish()
    }

    /**
     * Selects a tab: the chosen indicator is shown and its label colored blue, the other labels
     * turn black, and the matching show method runs. Does nothing before a bitmap is loaded or
     * when the target is already current.
     */
    private fun switchMode(target: Int) {
        if (bitmap == null) return
        when (target) {
            MODE_PAINT -> {
                if (mode != MODE_PAINT) {
                    UMPostUtils.onEvent(applicationContext, AppActions.paintTabEvent())
                    mode = MODE_PAINT
                    binding.paintIndicator.setVisibility(View.VISIBLE)
                    binding.paintText.setTextColor(ContextCompat.getColor(applicationContext, R.color.image_color_blue))
                    binding.mosaicIndicator.setVisibility(View.GONE)
                    binding.mosaicText.setTextColor(Color.BLACK)
                    binding.cutIndicator.setVisibility(View.GONE)
                    binding.cutText.setTextColor(Color.BLACK)
                    binding.rotateIndicator.setVisibility(View.GONE)
                    binding.rotateText.setTextColor(Color.BLACK)
                    showPaintMode(bitmap!!)
                }
            }

            MODE_MOSAIC -> {
                if (mode != MODE_MOSAIC) {
                    UMPostUtils.onEvent(applicationContext, AppActions.mosaicTabEvent())
                    mode = MODE_MOSAIC
                    binding.paintIndicator.setVisibility(View.GONE)
                    binding.paintText.setTextColor(Color.BLACK)
                    binding.mosaicIndicator.setVisibility(View.VISIBLE)
                    binding.mosaicText.setTextColor(ContextCompat.getColor(applicationContext, R.color.image_color_blue))
                    binding.cutIndicator.setVisibility(View.GONE)
                    binding.cutText.setTextColor(Color.BLACK)
                    binding.rotateIndicator.setVisibility(View.GONE)
                    binding.rotateText.setTextColor(Color.BLACK)
                    showMosaicMode(bitmap!!)
                }
            }

            MODE_CUT -> {
                if (mode != MODE_CUT) {
                    UMPostUtils.onEvent(applicationContext, AppActions.cropTabEvent())
                    mode = MODE_CUT
                    binding.paintIndicator.setVisibility(View.GONE)
                    binding.paintText.setTextColor(Color.BLACK)
                    binding.mosaicIndicator.setVisibility(View.GONE)
                    binding.mosaicText.setTextColor(Color.BLACK)
                    binding.cutIndicator.setVisibility(View.VISIBLE)
                    binding.cutText.setTextColor(ContextCompat.getColor(applicationContext, R.color.image_color_blue))
                    binding.rotateIndicator.setVisibility(View.GONE)
                    binding.rotateText.setTextColor(Color.BLACK)
                    showCropMode(bitmap!!)
                }
            }

            MODE_ROTATE -> {
                if (mode != MODE_ROTATE) {
                    // Rotate is refused while either layer has undo history, since rotating
                    // replaces bitmap while the strokes stay as drawn. The toast is shown, and
                    // mode and the tab colors stay as they were.
                    if (mosaicView!!.canUndo() || paintView!!.canUndo()) {
                        UMPostUtils.onEvent(applicationContext, AppActions.rotateErrorEvent())
                        Toast.makeText(applicationContext, resources.getString(R.string.rotate_error), Toast.LENGTH_SHORT).show()
                        return
                    }
                    UMPostUtils.onEvent(applicationContext, AppActions.rotateTabEvent())
                    mode = MODE_ROTATE
                    binding.paintIndicator.setVisibility(View.GONE)
                    binding.paintText.setTextColor(Color.BLACK)
                    binding.mosaicIndicator.setVisibility(View.GONE)
                    binding.mosaicText.setTextColor(Color.BLACK)
                    binding.cutIndicator.setVisibility(View.GONE)
                    binding.cutText.setTextColor(Color.BLACK)
                    binding.rotateIndicator.setVisibility(View.VISIBLE)
                    binding.rotateText.setTextColor(ContextCompat.getColor(applicationContext, R.color.image_color_blue))
                    showRotateMode()
                }
            }

            else -> {
                // Any other target clears the selection: mode becomes -1, every label turns black
                // and the three tool panels are hidden, so the next real target passes its mode
                // check.
                mode = -1
                binding.paintIndicator.setVisibility(View.GONE)
                binding.paintText.setTextColor(Color.BLACK)
                binding.mosaicIndicator.setVisibility(View.GONE)
                binding.mosaicText.setTextColor(Color.BLACK)
                binding.cutIndicator.setVisibility(View.GONE)
                binding.cutText.setTextColor(Color.BLACK)
                binding.rotateIndicator.setVisibility(View.GONE)
                binding.rotateText.setTextColor(Color.BLACK)
                binding.paintListView.getRoot().setVisibility(View.GONE)
                binding.mosaicListView.getRoot().setVisibility(View.GONE)
                binding.rotateLayout.getRoot().setVisibility(View.GONE)
            }
        }
    }

    /**
     * Loads the path as a bitmap through Glide. A failed load, or a null result from scaling,
     * shows failed_open_picture and finishes the activity.
     */
    private fun loadImage(imgPath: String) {
        Glide.with(this).asBitmap().placeholder(R.drawable.img_load_bg)
            .error(R.drawable.img_load_error_bg).fallback(R.drawable.img_load_error_bg).load(imgPath)
            .into(object : CustomTarget<Bitmap>() {
                override fun onLoadCleared(placeholder: Drawable?) {}

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    Toast.makeText(applicationContext, resources.getString(R.string.failed_open_picture), Toast.LENGTH_SHORT)
                        .show()
                    finish()
                }

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // The scaled image becomes bitmap, and paintView is given its size before it
                    // is displayed.
                    bitmap = BitmapFileWriter.scaleBitmap(resource, 1500)
                    if (paintView != null && bitmap != null) paintView!!.setBitmapSize(bitmap!!.width, bitmap!!.height)
                    if (bitmap == null) {
                        Toast.makeText(applicationContext, resources.getString(R.string.failed_open_picture), Toast.LENGTH_SHORT).show()
                        finish()
                    } else {
                        binding.itemImageView.setScaleEnabled(false)
                        binding.itemImageView.setImageBitmap(bitmap)
                        binding.itemImageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN)
                        // Paint is the mode shown after every successful load.
                        switchMode(MODE_PAINT)
                    }
                }
            })
    }

    /**
     * First save stage. It is built with the current image matrix and with whether mosaicView has
     * undo history at that moment; drawOnCanvas draws mosaicView's mosaicBit, when present, at the
     * origin.
     */
    private inner class SaveTask(m: Matrix) : MatrixCanvasTask(m, mosaicView!!.canUndo()) {
        override fun drawOnCanvas(canvas: Canvas, m: Matrix) {
            canvas.save()
            if (mosaicView!!.mosaicBit != null) {
                canvas.drawBitmap(mosaicView!!.mosaicBit!!, 0f, 0f, null)
            }
            canvas.restore()
        }

        /**
         * Takes the stage result as the new bitmap and picks the next stage: a paint merge when
         * paintView can undo, else a crop in cut mode, else the file write. Example: in cut mode
         * with strokes drawn, the order is merge, crop, then write.
         */
        override fun onResult(result: Bitmap?) {
            bitmap = result
            binding.itemImageView.setImageBitmap(bitmap)
            if (paintView!!.canUndo()) {
                mergeTask = PaintMergeTask()
                mergeTask!!.execute(bitmap)
            } else if (mode == MODE_CUT) {
                cropTask = CropTask()
                binding.itemImageView.post { cropTask!!.execute(bitmap) }
            } else {
                saveAndBroadcast()
            }
        }
    }

    /**
     * Cuts the crop frame out of the saved bitmap. The frame starts as the image view's bitmapRect
     * and is mapped by a matrix built from the normalized image view matrix before cutting.
     * It is started after the image view's next layout, where imagezoom fits the bitmap just set.
     */
    private inner class CropTask : AsyncTask<Bitmap, Void, Bitmap?>() {
        override fun doInBackground(vararg bitmapArray: Bitmap?): Bitmap? {
            // A copy, so the frame on screen stays as it is when the cut fails.
            val cropRect = RectF(cropView!!.cropRect)
            val imageViewMatrix = binding.itemImageView.imageViewMatrix
            val values = FloatArray(9)
            imageViewMatrix.getValues(values)
            val matrix = Matrix()
            matrix.setValues(MatrixValues(values).normalize().values())
            matrix.mapRect(cropRect)
            var croppedBitmap: Bitmap? = null
            try {
                // createBitmap throws IllegalArgumentException when the mapped rect has zero width
                // or height or reaches outside the bitmap, for example a left of -3; the cut then
                // returns null. Float edges are truncated, so a left of 10.7 starts at column 10.
                croppedBitmap = Bitmap.createBitmap(
                    bitmapArray[0]!!, cropRect.left.toInt(), cropRect.top.toInt(), cropRect.width().toInt(), cropRect.height().toInt()
                )
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
            return croppedBitmap
        }

        override fun onPostExecute(result: Bitmap?) {
            super.onPostExecute(result)
            // A null result shows cut_error, leaves bitmap uncropped, shows the save button again
            // and does not finish, so the user can adjust the frame and save again.
            if (result != null) {
                cropView?.setVisibility(View.GONE)
                bitmap = result
                binding.itemImageView.setImageBitmap(bitmap)
                saveAndBroadcast()
            } else {
                Toast.makeText(applicationContext, resources.getString(R.string.cut_error), Toast.LENGTH_SHORT).show()
                binding.saveButton.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Second save stage. It overlays paintView's paint layer on the bitmap field, not on the
     * passed argument, off the main thread; any exception gives null.
     */
    private inner class PaintMergeTask : AsyncTask<Bitmap, Void, Bitmap?>() {
        override fun doInBackground(vararg params: Bitmap?): Bitmap? {
            var mergedBitmap: Bitmap? = null
            try {
                mergedBitmap = BitmapFileWriter.overlayBitmaps(bitmap, paintView!!.getPaintBit())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return mergedBitmap
        }

        override fun onPostExecute(result: Bitmap?) {
            super.onPostExecute(result)
            // On failure only save_failed is shown and the save button comes back; nothing is
            // written and the activity stays open.
            if (result != null) {
                bitmap = result
                binding.itemImageView.setImageBitmap(bitmap)
                // In cut mode the crop still runs after the merge, posted so it starts after the
                // image view's next layout.
                if (mode == MODE_CUT) {
                    cropTask = CropTask()
                    binding.itemImageView.post { cropTask!!.execute(bitmap) }
                } else {
                    saveAndBroadcast()
                }
            } else {
                Toast.makeText(applicationContext, resources.getString(R.string.save_failed), Toast.LENGTH_SHORT).show()
                binding.saveButton.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Reloads with the new intent's image, which getIntent() then returns. switchMode(5) resets
     * the tabs while the old bitmap is still set, so onResourceReady's switchMode(MODE_PAINT) is
     * not skipped.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            setIntent(intent)
            val imgPath = intent.getStringExtra("imagename")
            // The new intent must carry the imagename extra; !! throws when it is missing.
            loadImage(imgPath!!)
            switchMode(5)
        }
    }

    override fun onPause() {
        super.onPause()
        // Cleared here so a video that finishes caching while the activity is in the background is
        // not shown.
        resumed = false
        UMPostUtils.onActivityPause(applicationContext)
    }

    override fun onResume() {
        super.onResume()
        // Set here so a video that finishes caching from now on can be shown.
        resumed = true
        UMPostUtils.onActivityResume(applicationContext)
    }

    /**
     * Any value outside 0 to 3, such as -1 or 5, takes switchMode's else branch.
     */
    companion object {
        // Editing modes selected by the bottom tabs
        private const val MODE_PAINT = 0
        private const val MODE_MOSAIC = 1
        private const val MODE_CUT = 2
        private const val MODE_ROTATE = 3
    }
}
