/*
 * Runs as a foreground service that shows a draggable floating ball and takes screenshots through
 * MediaProjection. A grant arrives through onStartCommand and is kept in data and resultCode. A
 * tap on the ball, or a control broadcast with flag 2, calls startCapture. startCapture creates an
 * ImageReader and starts a projection whose VirtualDisplay mirrors the screen into that reader.
 * The first available frame is saved as a JPEG and announced by broadcasts, and then stopCapture
 * tears the reader and display down again. When the grant is missing or the projection fails,
 * MediaProjectionActivity is launched to ask for it again.
 */
package com.belnofen.click.ido.screenCutImg.service

import android.Manifest
import android.annotation.SuppressLint
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PixelFormat
import android.graphics.Point
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.Image
import android.media.ImageReader
import android.media.MediaActionSound
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Parcelable
import android.view.Display
import android.view.GestureDetector
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.screenshot.AppActions
import app.screenshot.BitmapFileWriter
import app.screenshot.DensityUtil
import app.screenshot.ForegroundNotifier
import app.screenshot.ImageSaver
import app.screenshot.MediaFileManager
import app.screenshot.PreferenceHelper
import app.screenshot.ShareHelper
import com.zenvivel.umlibrary.UMPostUtils
import com.vallelia.oneclick.screenCutImg.R
import com.belnofen.click.ido.screenCutImg.activity.MediaProjectionActivity
import com.belnofen.click.ido.screenCutImg.activity.ScreenshotPopupActivity
import com.tools.permissions.library.DOPermissions

class FloatWindowBtnService : Service() {

    private var receiver: ControlReceiver = ControlReceiver()
    private val shutterSound = MediaActionSound()
    /**
     * Only broadcasts with AppActions.floatControlAction reach ControlReceiver, which acts on
     * their integer "flag" extra.
     */
    private val receiverFilter = IntentFilter(AppActions.floatControlAction)

    private var layoutParams: WindowManager.LayoutParams? = null //悬浮球所需的布局参数
    private var windowManager: WindowManager? = null //悬浮球所需的windowManager
    private var densityDpi = 0 //屏幕dpi
    private var screenWidth = 0 //屏幕宽度
    private var screenHeight = 0 //屏幕高度
    private var mediaProjection: MediaProjection? = null//一个获取屏幕截图所需的关键类
    private var virtualDisplay: VirtualDisplay? = null
    private var imageReader: ImageReader? = null //相对于VirtualDisplay渲染截图的底层，用于承接截图的内容并渲染
    private var projectionManager: MediaProjectionManager? = null
    private var floatView: ImageView? = null //悬浮球View
    /**
     * Guards attachFloatView and detachFloatView so WindowManager never gets a second add of the
     * ball or a removal of a ball that is not attached.
     */
    private var mIsAdd = false  //悬浮窗是否已经添加了
    private var gestureDetector: GestureDetector? = null //手势探测器，用来处理悬浮球的拖动事件与点击事件


    /**
     * Together with resultCode this is the projection grant. It is set only in onStartCommand
     * while empty, and stopCapture clears it on API levels above 33.
     */
    private var data: Intent? = null //捕获屏幕返回的Intent数据
    private var resultCode: Int = 0 // 捕获屏幕返回的编码，用来获取MediaProjection
    /**
     * Bound to the main looper, because services are created on the main thread, so delayed
     * captures and image reads run there.
     */
    private val handler = Handler()

    /**
     * Counts immediate re-reads in acquireImageWithRetry and is reset to 0 on every return, so
     * each capture starts with a fresh allowance.
     */
    private var failedRetryCount = 0

    /**
     * Re-reads the real display size so the next ImageReader and VirtualDisplay match the rotated
     * screen, and puts the ball back at the same start position onCreate uses. The layout is
     * pushed only while mIsAdd is true, because WindowManager cannot update a view it does not
     * hold.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        var display: Display? = null
        var point = Point()
        if (windowManager != null) {
            display = windowManager!!.defaultDisplay
        }
        display?.getRealSize(point)
        screenWidth = point.x
        screenHeight = point.y
        // 更新 layoutParams 以适应新的屏幕大小
        layoutParams!!.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        layoutParams!!.x = screenWidth // 悬浮球起始位置
        layoutParams!!.y = 100
        layoutParams!!.width = DensityUtil.dpToPx(applicationContext,30f)
        layoutParams!!.height = DensityUtil.dpToPx(applicationContext,30f)
        // 更新悬浮窗
        try {
            if (mIsAdd) {
                windowManager!!.updateViewLayout(floatView, layoutParams)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    companion object {
        /**
         * Set true in onCreate and false in onDestroy, so other code can check whether the service
         * is running without binding to it.
         */
        var isRunning = false
        //服务是否正在运行
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate() {
        super.onCreate()

        // The notification is shown before startForeground; the !! on getNotification throws if no
        // notification exists at that point.
        ForegroundNotifier.show(applicationContext, PreferenceHelper.getNotifiSwitch(applicationContext))
        startForeground(ForegroundNotifier.getNotificationId(), ForegroundNotifier.getNotification()!!)

        isRunning = true
        // From Android 13 the receiver is registered as not exported, so only this app's
        // broadcasts can drive it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, receiverFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            // Below Android 13 a signature permission keeps other apps' broadcasts out.
            registerReceiver(receiver, receiverFilter, "$packageName.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null)
        }
        // Preloading the shutter sound lets saveScreenshot play it without first having to load
        // it.
        shutterSound.load(MediaActionSound.SHUTTER_CLICK)

        gestureDetector = GestureDetector(applicationContext, DragGestureListener())


        val metrics = this.resources.displayMetrics
        densityDpi = metrics.densityDpi
        layoutParams = WindowManager.LayoutParams() //初始化悬浮球参数

        windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager

        val point = Point()
        // getRealSize includes the system bars, so the capture size covers the whole physical
        // screen.
        windowManager!!.defaultDisplay.getRealSize(point)


        screenWidth = point.x
        screenHeight = point.y

        // TYPE_APPLICATION_OVERLAY is required for overlay windows from Android O; older versions
        // use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams!!.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY//设置window type
        } else {
            layoutParams!!.type = WindowManager.LayoutParams.TYPE_PHONE
        }

        layoutParams!!.format = PixelFormat.RGBA_8888 //设置图片格式，效果为背景透明
        // Not focusable, so keys and back go to the app underneath; not touch modal, so touches
        // outside the ball pass through.
        layoutParams!!.flags =
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL

        layoutParams!!.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        // With LEFT gravity, an x equal to the screen width asks for the far right edge, and y is
        // 100 px below the vertical centre.
        layoutParams!!.x = screenWidth
        layoutParams!!.y = 100
        layoutParams!!.width = DensityUtil.dpToPx(applicationContext,30f)//设置悬浮球直径
        layoutParams!!.height = DensityUtil.dpToPx(applicationContext,30f)

        floatView = ImageView(applicationContext)
        floatView!!.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.ball_bg))


        // onDown returns true, so the detector keeps receiving the rest of the gesture and can
        // report scrolls and taps.
        floatView!!.setOnTouchListener { v, event -> gestureDetector!!.onTouchEvent(event) }//为悬浮球设置手势监听


        // The ball is attached only if the bubble preference is on and overlay permission is
        // granted. Otherwise the service still runs and can capture on broadcast.
        if (PreferenceHelper.getBubbleSwitch(applicationContext)) {
            // 有悬浮窗权限时才添加悬浮球
            if (ShareHelper.canDrawOverlays(applicationContext)) {
                attachFloatView()
            } else {
                val msg = resources.getString(R.string.no_window)
                Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The VirtualDisplay is released before the projection stops, and the receiver registered in
     * onCreate is unregistered here.
     */
    override fun onDestroy() {
        super.onDestroy()
        isRunning = false
        releaseVirtualDisplay()
        ForegroundNotifier.cancel()      //清除通知
        releaseMediaProjection()
        detachFloatView()
        unregisterReceiver(receiver)
        shutterSound.release()
    }


    //悬浮球手势监听器，记录按下坐标与悬浮球起始位置
    private inner class DragGestureListener : GestureDetector.OnGestureListener {
        /**
         * Raw coordinates are screen-absolute, so they stay steady while the ball moves under the
         * finger, unlike view-relative ones.
         */
        private var lastRawX: Int = 0
        private var lastRawY: Int = 0
        private var startX: Int = 0
        private var startY: Int = 0

        override fun onDown(e: MotionEvent): Boolean {
            lastRawX = e.rawX.toInt()
            lastRawY = e.rawY.toInt()
            startX = layoutParams!!.x
            startY = layoutParams!!.y
            return true
        }

        override fun onScroll(
            e1: MotionEvent,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            // Each scroll uses the total movement since onDown, not the step. For example, a press
            // at rawX 500 with the ball at x 900, followed by a finger at 450, gives deltaX −50
            // and x 850.
            val deltaX = e2.rawX.toInt() - lastRawX
            val deltaY = e2.rawY.toInt() - lastRawY

            layoutParams!!.x = startX + deltaX
            layoutParams!!.y = startY + deltaY
            windowManager!!.updateViewLayout(floatView, layoutParams)
            return true
        }

        /**
         * A tap captures at once, while the broadcast path waits 850 ms first.
         */
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            startCapture()
            UMPostUtils.onEvent(applicationContext,AppActions.eventFloatBallClick)
            return true
        }

        override fun onShowPress(e: MotionEvent) {
        }

        override fun onLongPress(e: MotionEvent) {
        }

        /**
         * Returning false means a fling does not move the ball; it stays where the last scroll
         * left it.
         */
        override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {

            return false
        }
    }

    //释放VirtualDisplay
    private fun releaseVirtualDisplay() {
        // Safe to call repeatedly: stopCapture and onDestroy both call it, and it does nothing
        // once the field is null.
        if (virtualDisplay == null) {
            return
        }
        virtualDisplay!!.release()
        virtualDisplay = null
    }

    //创建VirtualDisplay

    @SuppressLint("NewApi")
    private fun createVirtualDisplay() {
        // The display mirrors the screen at screenWidth × screenHeight × densityDpi into the
        // reader's surface, so every rendered frame becomes an Image. Any exception here,
        // including a null projection hitting the !!, leads to a new permission request.
        try {
            //而这个类就是一个用来将屏幕数据输出到相关Surface上的一个类
            virtualDisplay = mediaProjection!!.createVirtualDisplay(
                "app_screen_cut",
                screenWidth, screenHeight, densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,  //自动镜像屏幕内容
                imageReader!!.surface, null, null
            )
        } catch (e: Exception) {
            e.printStackTrace()
            requestProjectionPermission()
        }
    }

    //释放MediaProjection
    @SuppressLint("NewApi")
    private fun releaseMediaProjection() {
        if (mediaProjection != null) {
            mediaProjection!!.stop()
            mediaProjection = null
        }
    }

    //请求屏幕捕捉 Intent
    private fun requestProjectionPermission() {
        // NEW_TASK is needed because a service has no task of its own. stopCapture then shows the
        // ball again and drops the reader created for the failed attempt.
        val mIntent = Intent(this@FloatWindowBtnService, MediaProjectionActivity::class.java)
        mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(mIntent)
        stopCapture()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A grant is taken only while none is stored, so later starts do not overwrite it. A
        // missing code becomes −1, and a capture starts as soon as a grant arrives.
        if (data == null) {
            intent?.getParcelableExtra<Parcelable>("intent_data")?.let {
                this.data = it as Intent
                this.resultCode = intent.getIntExtra("intent_code", -1)
                startCapture()
            }
        }

        return super.onStartCommand(intent, flags, startId)
    }

    //MARK: Capture
    @SuppressLint("WrongConstant")
    private fun startCapture() {
        //没有存储权限时提示错误

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && !DOPermissions.getInstance()
                .hasPermission(applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ) {
            // Below Android 13, a missing write permission ends the capture before anything is
            // created, so nothing needs tearing down.
            run {
                val errorMesg = resources.getString(R.string.screenshot_error)
                Toast.makeText(applicationContext, errorMesg, Toast.LENGTH_SHORT).show()
            }
            return
        }


        // Hidden before the display starts mirroring so the ball is not in the frame; stopCapture
        // makes it visible again.
        this.floatView!!.visibility = View.GONE

        // Each capture creates a new reader that holds at most one frame, and stopCapture closes
        // it.
        this.imageReader = ImageReader.newInstance(
            screenWidth, screenHeight, PixelFormat.RGBA_8888, 1
        ) //最多同时获取的图片数量为1

        // The projection and display are created before the listener is attached. Failures in
        // startProjection end in requestProjectionPermission, which closes this reader.
        startProjection() //拿到截屏的请求
        this.imageReader!!.setOnImageAvailableListener({ reader: ImageReader ->

            handler.postDelayed({
                try {
                    reader.let {
                        val image =
                            acquireImageWithRetry(reader)
                        // When every attempt returns null, the capture ends without a message. An
                        // exception ends it with the failure toast.
                        if (image != null) {
                            UMPostUtils.onEvent(applicationContext, AppActions.eventScreenshotCaptured)
                            // use closes the Image after saving, which frees the reader's single
                            // slot.
                            image.use { saveScreenshot(it) } // 保存截图，并释放 Image 资源
                        } else {
                            stopCapture()
                        }
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    stopCapture() // 确保捕获停止
                    Toast.makeText(
                        applicationContext,
                        resources.getString(R.string.screenshot_failed),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }, 250L)
        }, null)
    }

    // 获取截屏图像，失败时最多重试3次
    private fun acquireImageWithRetry(imageReader: ImageReader): Image? {
        // The first call plus up to three retries gives four attempts, with no wait between them.
        // acquireLatestImage drops any older queued frame.
        var image = imageReader.acquireLatestImage()
        if (image == null && failedRetryCount < 3) {
            failedRetryCount++
            return acquireImageWithRetry(imageReader) // 递归重试
        }
        return if (image == null) {
            failedRetryCount = 0
            null
        } else {
            failedRetryCount = 0
            image
        }
    }

    /**
     * 开始捕获截屏
     */

    @SuppressLint("NewApi")
    private fun startProjection() {
        // No stored grant leads straight to a new permission request. The manager instance is
        // cached across captures.
        try {
            //data为请求流程获得的返回值，用来获取mediaProjection
            if (this.data != null) {
                //获取投影管理器的实例
                if (this.projectionManager == null) {
                    this.projectionManager = applicationContext
                        .getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
                }
                //创建一个新的屏幕录制 session
                this.mediaProjection =
                    this.projectionManager?.getMediaProjection(resultCode, this.data!!)
                // getMediaProjection is called through ?., so a null manager leaves the projection
                // null, and createVirtualDisplay's !! then throws into its own catch.
                createVirtualDisplay()
            } else {
                //没有授权数据时重新请求
                requestProjectionPermission()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            //无法投影时的处理逻辑
            requestProjectionPermission()
        }
    }

    // 捕获停止
    private fun stopCapture() {
        // On API levels above 33 the grant is dropped after every capture, so the next
        // startProjection finds data null and asks again. On 33 and below the stored grant is
        // reused.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU){
            this.data = null
            this.resultCode = 0
        }
        this.floatView!!.visibility = View.VISIBLE
        // Detaching the listener first stops further frame callbacks from this reader before it is
        // closed.
        imageReader?.setOnImageAvailableListener(null,null) //全面停止截屏
        imageReader?.close()
        releaseVirtualDisplay()
        mediaProjection?.stop()
    }

    // 储存截图图片
    private fun saveScreenshot(image: Image) {
        var saveDirectory: String
        var saveFile: String
        val width = image.width
        val height = image.height
        val planes = image.planes
        val buffer = planes[0].buffer
        val pixelStride = planes[0].pixelStride
        val rowStride = planes[0].rowStride
        // The buffer rows can be wider than the image. For example, width 1080, pixelStride 4 and
        // rowStride 4352 give rowPadding 32, so the bitmap is 1088 wide and is cropped back to
        // 1080 below.
        var rowPadding = rowStride - pixelStride * width

        var srcBitmap =
            Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888)
        srcBitmap.copyPixelsFromBuffer(buffer)
        // The crop drops the padding columns so the saved image matches the screen size.
        srcBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, width, height)

        if (srcBitmap != null) {
            MediaFileManager.apply {
                // The file name and directory come from MediaFileManager, and the directory is
                // created if needed before writing.
                saveFile = newImageFileName();
                saveDirectory = this.saveDirectory
                ensureDirectory(saveDirectory)
            }
            BitmapFileWriter.saveBitmap(srcBitmap, saveDirectory + saveFile, Bitmap.CompressFormat.JPEG)
            MediaFileManager.apply {
                // The scan makes the new JPEG visible to media queries, and addPath records its
                // full path.
                scanFile(applicationContext,saveDirectory+saveFile)
                addPath(saveDirectory+saveFile)
            }



            // FLAG_IGNORE_GLOBAL_SETTING makes the vibration happen even when the system haptic
            // setting is off.
            floatView?.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING) //震动
            if(PreferenceHelper.getScreenshotSound(applicationContext)) {
                shutterSound.play(MediaActionSound.SHUTTER_CLICK)
            }



            var successMsg = resources.getString(R.string.screenshot_success)
            Toast.makeText(applicationContext, successMsg, Toast.LENGTH_SHORT).show()


            // With the bubble preference on, notification waits for ImageSaver's onResult, and
            // onFailure sends nothing. Otherwise the saved path is announced at once.
            if(PreferenceHelper.getBubbleSwitch(applicationContext)) {
                ImageSaver(applicationContext).process(srcBitmap, object : ImageSaver.ImageSaveCallback{
            override fun onResult(success: Boolean) {
                this@FloatWindowBtnService.notifyScreenshotSaved(saveDirectory + saveFile)
            }

            override fun onFailure() {

            };},true,true)
            } else {
                notifyScreenshotSaved(saveDirectory + saveFile)
            }
        } else {
            var msg = resources.getString(R.string.screenshot_failed)
            Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT).show()
        }

        // Always runs after a save attempt, which releases the reader and display and shows the
        // ball again.
        stopCapture()
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * The full path goes out under "imagename" in a global broadcast and, when the edit switch is
     * on, to ScreenshotPopupActivity. A separate local broadcast signals a media change inside the
     * app.
     */
    private fun notifyScreenshotSaved(imageName: String) {
        val sendToPopupBroadcast = Intent(AppActions.screenshotSavedPopupAction)
        sendToPopupBroadcast.putExtra("imagename", imageName)
        sendBroadcast(sendToPopupBroadcast)
        val sendToMainBroadcast = Intent(AppActions.mediaChangedAction)
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(sendToMainBroadcast)

        if(PreferenceHelper.getEditSwitch(applicationContext)) {
            val intent = Intent(application, ScreenshotPopupActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("imagename", imageName)
            startActivity(intent)
        }
    }

    // 接收悬浮球控制广播的 BroadcastReceiver
    private inner class ControlReceiver : BroadcastReceiver() {
        /**
         * A null intent throws on the !!, and flags other than 0 to 4 are ignored.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            intent!!.apply {
                when(getIntExtra("flag", -1)){ // 0: 显示悬浮球, 1: 隐藏悬浮球, 2: 截屏, 3: 按设置更新通知, 4: 关闭通知显示
                    2 -> {
                        UMPostUtils.onEvent(
                            applicationContext, AppActions.eventBroadcastScreenshot
                        )
                        //截屏
                        handler.postDelayed({ startCapture() }, 850)
                    }
                    1 -> detachFloatView()
                    0 -> attachFloatView()
                    3 -> ForegroundNotifier.show(applicationContext, PreferenceHelper.getNotifiSwitch(applicationContext))
                    4 -> ForegroundNotifier.show(applicationContext, false)
                }
            }
        }


    }

    // 撤销 FloatView
    private fun detachFloatView() {
        // If removeView throws, mIsAdd stays true, matching a view that was not removed.
        try {
            if (mIsAdd) {
                windowManager!!.removeView(floatView)
                mIsAdd = false

            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    // 添加 FloatView
    private fun attachFloatView() {
        // If addView throws, for example without overlay permission, mIsAdd stays false, so a
        // later attach can try again.
        try {
            if (!mIsAdd) {
                windowManager!!.addView(floatView, layoutParams)
                mIsAdd = true

            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

}
