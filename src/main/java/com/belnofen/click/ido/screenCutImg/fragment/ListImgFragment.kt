/*
 * Shows the device's screenshots in a three-column grid and runs four on/off switches whose states
 * live in PreferenceHelper, plus a chain of overlay, notification and background-pop permission
 * dialogs. onViewCreated registers a local receiver that reloads the grid on
 * AppActions.mediaChangedAction, binds views in initViews, repaints the switches, and on first run
 * starts checkStoragePermission → continueAfterPermission → ensurePermissions(true) →
 * checkNotificationEnabled → showBackstagePermissionDialog. PreferenceHelper's show-permission
 * value works as a stage: 0 while the first-run chain has not passed the notification step, 1
 * afterwards. Switches one and two announce changes by broadcasting AppActions.floatControlAction
 * with a numeric "flag" extra, and settings pages opened for result come back through
 * onActivityResult, which sets the matching switch from the real permission.
 */
package com.belnofen.click.ido.screenCutImg.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.NotificationManagerCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvivel.umlibrary.UMPostUtils
import com.vallelia.oneclick.screenCutImg.R
import com.belnofen.click.ido.screenCutImg.activity.GalleryActivity
import com.belnofen.click.ido.screenCutImg.activity.MainActivity
import com.belnofen.click.ido.screenCutImg.adapter.ListImgAdapter
import com.tools.permissions.library.DOPermissions

import app.screenshot.AppActions
import app.screenshot.ConfirmDialog
import app.screenshot.ForegroundNotifier
import app.screenshot.MediaFileManager
import app.screenshot.PreferenceHelper
import app.screenshot.ShareHelper

import java.util.HashMap

import helper.BackstagePopHelper
import helper.OppoDeviceHelper
import helper.PermissionHelper
import helper.StoragePermissionDialog
import helper.VivoDeviceHelper

import helper.StoragePermissions

class ListImgFragment: Fragment() {
    /**
     * Inflated in onCreateView; initViews finds every child view through it, so initViews must run
     * after onCreateView.
     */
    private var rootView: View? = null
    private var recyclerView: RecyclerView? = null
    private var permissionBody: LinearLayout? = null
    private var openPermissionsView: TextView? = null
    /**
     * Kept between loads; loadImageList reuses it only while it is still the adapter attached to
     * recyclerView.
     */
    private var adapter: ListImgAdapter? = null
    /**
     * Set in onViewCreated and needed again in onDestroy, so onDestroy relies on onViewCreated
     * having run.
     */
    private var localBroadcastManager: LocalBroadcastManager? = null
    private var switchOne: ImageView? = null
    private var switchTwo: ImageView? = null
    private var switchThree: ImageView? = null
    private var switchFour: ImageView? = null
    private var scrollView: NestedScrollView? = null
    private var displayMetrics: DisplayMetrics? = null
    /**
     * One instance for the fragment's lifetime, so onDestroy unregisters the same object that
     * onViewCreated registered.
     */
    private val receiver = MediaChangeReceiver()

    /**
     * Flips the stored screenshot-sound flag and the switch image together; the click event is
     * posted first, whatever the state. Unlike switches one and two, nothing is broadcast.
     */
    private fun handleSwitchFourClick(view: View) {
        UMPostUtils.onEvent(requireActivity().applicationContext, AppActions.eventSwitchFourClick())
        if (PreferenceHelper.getScreenshotSound(requireActivity().applicationContext)) {
            switchFour!!.setBackgroundResource(R.mipmap.switch_off)
            PreferenceHelper.setScreenshotSound(requireActivity().applicationContext, false)
        } else {
            switchFour!!.setBackgroundResource(R.mipmap.switch_on)
            PreferenceHelper.setScreenshotSound(requireActivity().applicationContext, true)
        }
    }

    /**
     * Runs one second after an overlay settings page returns. Switch two follows the real overlay
     * permission, not the stored flag, and a toast explains a missing permission. While the stage
     * is still 0, the first-run chain resumes: the notification check, then the background-pop
     * dialog if notifications are on.
     */
    private fun refreshAfterSettingsReturn() {
        if (ShareHelper.canDrawOverlays(requireContext())) {
            turnOnSwitchTwo()
        } else {
            turnOffSwitchTwo()
            Toast.makeText(
                requireContext().applicationContext,
                resources.getString(R.string.no_window),
                Toast.LENGTH_SHORT
            ).show()
        }
        val isStageZero = PreferenceHelper.getShowPermission(requireContext()) == 0
        if (isStageZero && checkNotificationEnabled()) {
            showBackstagePermissionDialog()
        }
    }

    /**
     * Fallback target when neither overlay settings page can be launched.
     */
    private fun openAppDetailsSettings() {
        val intent = Intent()
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.data = Uri.fromParts("package", requireActivity().packageName, null)
        // Started for the overlay result, so refreshAfterSettingsReturn sets switch two from the
        // permission on return.
        startActivityForResult(intent, AppActions.requestOverlayCode())
    }

    /**
     * API 26+ opens the app's notification settings. Earlier versions try the app details page and
     * then the general settings page, and a failure at either step is only logged. None of these
     * is started for result, so switch one is not refreshed when the user comes back.
     */
    private fun openNotificationSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val intent = Intent()
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("android.provider.extra.APP_PACKAGE", requireActivity().packageName)
            intent.putExtra(
                "android.provider.extra.CHANNEL_ID",
                requireActivity().applicationInfo.uid
            )
            startActivity(intent)
        } else {
            try {
                val intent = Intent()
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.data = Uri.fromParts("package", requireActivity().packageName, null)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                try {
                    val intent = Intent("android.settings.SETTINGS")
                    startActivity(intent)
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
            }
        }
    }

    private fun requestOverlayPermission() {
        try {
            // When isVivoDevice reports true below API 29, the helper opens its own page and is
            // given the overlay request code. Otherwise the system overlay page for this package
            // is started for result, which lands in onActivityResult.
            if (VivoDeviceHelper.isVivoDevice() && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // At stage 0 the notification check runs first, so its dialog may show before the
                // settings page opens.
                if (PreferenceHelper.getShowPermission(requireContext()) == 0) {
                    checkNotificationEnabled()
                }
                VivoDeviceHelper.openVivoSettings(
                    requireContext(),
                    AppActions.requestOverlayCode()
                )
            } else {
                startActivityForResult(
                    Intent(
                        "android.settings.action.MANAGE_OVERLAY_PERMISSION",
                        Uri.parse("package:" + requireContext().packageName)
                    ), AppActions.requestOverlayCode()
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure to launch either overlay page falls back to the app details page.
            openAppDetailsSettings()
        }
    }

    /**
     * Repaints all four switches from stored state and reports each state as an event map. Switch
     * two goes through updateSwitchTwo, which also broadcasts and can overwrite its stored flag.
     * Switches three and four are only repainted.
     */
    private fun restoreSwitchStates() {
        updateSwitchOne()
        updateSwitchTwo()
        if (PreferenceHelper.getEditSwitch(requireActivity().applicationContext)) {
            switchThree!!.setBackgroundResource(R.mipmap.switch_on)
            val map = HashMap<String, String>()
            map["switch"] = "open"
            UMPostUtils.onEventMap(
                requireActivity().applicationContext,
                AppActions.eventSwitchThreeState(), map
            )
        } else {
            switchThree!!.setBackgroundResource(R.mipmap.switch_off)
            val map = HashMap<String, String>()
            map["switch"] = "close"
            UMPostUtils.onEventMap(
                requireActivity().applicationContext,
                AppActions.eventSwitchThreeState(), map
            )
        }
        if (PreferenceHelper.getScreenshotSound(requireActivity().applicationContext)) {
            switchFour!!.setBackgroundResource(R.mipmap.switch_on)
            val map = HashMap<String, String>()
            map["switch"] = "open"
            UMPostUtils.onEventMap(
                requireActivity().applicationContext,
                AppActions.eventSwitchFourState(), map
            )
        } else {
            switchFour!!.setBackgroundResource(R.mipmap.switch_off)
            val map = HashMap<String, String>()
            map["switch"] = "close"
            UMPostUtils.onEventMap(
                requireActivity().applicationContext,
                AppActions.eventSwitchFourState(), map
            )
        }
    }

    /**
     * Also runs from MediaChangeReceiver. When the read permission is missing (READ_MEDIA_IMAGES
     * on API 33+, the StoragePermissions set below that), the permission panel is shown and
     * nothing is loaded. Otherwise the panel is hidden and MediaFileManager supplies the paths
     * through the callback.
     */
    private fun loadImageList() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!DOPermissions.getInstance().hasPermissions(requireContext().applicationContext, "android.permission.READ_MEDIA_IMAGES")) {
                permissionBody?.visibility = View.VISIBLE
                return
            }
            permissionBody?.visibility = View.GONE
        } else {
            if (!DOPermissions.getInstance().hasPermissions(requireActivity().applicationContext, *StoragePermissions.permissions)) {
                permissionBody?.visibility = View.VISIBLE
                return
            }
            permissionBody?.visibility = View.GONE
        }
        MediaFileManager.loadScreenshots(requireActivity().applicationContext,
            object : MediaFileManager.FileListListener {
                @SuppressLint("NotifyDataSetChanged")
                override fun onFilesLoaded(imageList: ArrayList<String>) {
                    // Later loads reuse the adapter and take paths from
                    // MediaFileManager.paths. The first load, and the first after the view is
                    // made again, builds the adapter from imageList and attaches it to the list.
                    if (adapter != null && recyclerView!!.adapter === adapter) {
                        adapter!!.setImgPaths(MediaFileManager.paths)
                        adapter!!.notifyDataSetChanged()
                    } else {
                        adapter = ListImgAdapter(
                            requireActivity().applicationContext,
                            imageList
                        )
                        // Tapping a cell reports the event and opens GalleryActivity at that
                        // position.
                        adapter!!.setListener(object : ListImgAdapter.ItemClickListener {
                            override fun onItemClick(view: View, position: Int) {
                                UMPostUtils.onEvent(
                                    requireActivity().applicationContext,
                                    AppActions.eventGalleryOpen()
                                )
                                val intent = Intent(requireActivity(), GalleryActivity::class.java)
                                // The key is spelled "postion"; whatever reads this extra must use
                                // the same spelling.
                                intent.putExtra("postion", position)
                                requireActivity().startActivity(intent)
                            }
                        })
                        recyclerView!!.adapter = adapter
                    }
                }
            })
    }

    /**
     * 根据当前保存的状态切换开关二
     */
    private fun toggleSwitchTwo() {
        // Decides from the stored flag, not from the image shown. Its only caller has already
        // confirmed overlay access.
        if (PreferenceHelper.getBubbleSwitch(requireActivity().applicationContext)) {
            turnOffSwitchTwo()
        } else {
            turnOnSwitchTwo()
        }
    }

    /** 关闭开关二并发送广播通知 */
    private fun turnOffSwitchTwo() {
        switchTwo!!.setBackgroundResource(R.mipmap.switch_off)
        PreferenceHelper.setBubbleSwitch(requireActivity().applicationContext, false)
        // Switch two sends flag 1 for off and 0 for on, and switch one sends 4 and 3. Receivers of
        // floatControlAction must use these same numbers. The broadcast goes out through the
        // application context, not through the local manager used for media changes.
        val intent = Intent(AppActions.floatControlAction)
        intent.putExtra("flag", 1)
        requireActivity().applicationContext.sendBroadcast(intent)
    }

    /** 打开开关二并发送广播通知 */
    private fun turnOnSwitchTwo() {
        switchTwo!!.setBackgroundResource(R.mipmap.switch_on)
        PreferenceHelper.setBubbleSwitch(requireActivity().applicationContext, true)
        val intent = Intent(AppActions.floatControlAction)
        intent.putExtra("flag", 0)
        requireActivity().applicationContext.sendBroadcast(intent)
    }

    /** 切换开关一：已开启则关闭，否则在通知权限已开启时打开 */
    private fun toggleSwitchOne() {
        // Turning on needs notifications enabled. If they are off, checkNotificationEnabled keeps
        // the switch off and shows the notification dialog instead.
        if (PreferenceHelper.getNotifiSwitch(requireContext())) {
            turnOffSwitchOne()
        } else if (checkNotificationEnabled()) {
            turnOnSwitchOne()
        }
    }

    /** 关闭开关一并发送广播通知 */
    private fun turnOffSwitchOne() {
        switchOne!!.setBackgroundResource(R.mipmap.switch_off)
        PreferenceHelper.setNotifiSwitch(requireActivity().applicationContext, false)
        val intent = Intent(AppActions.floatControlAction)
        intent.putExtra("flag", 4)
        requireActivity().applicationContext.sendBroadcast(intent)
    }

    /** 打开开关一并发送广播通知 */
    private fun turnOnSwitchOne() {
        switchOne!!.setBackgroundResource(R.mipmap.switch_on)
        PreferenceHelper.setNotifiSwitch(requireActivity().applicationContext, true)
        val intent = Intent(AppActions.floatControlAction)
        intent.putExtra("flag", 3)
        requireActivity().applicationContext.sendBroadcast(intent)

        // The switch has just been stored as on, so the isVivoDevice branch of
        // showBackstagePermissionDialog can pass its notification-switch test.
        if (VivoDeviceHelper.isVivoDevice()) {
            showBackstagePermissionDialog()
        }
    }

    /** 打开应用通知设置页，失败时打开应用详情页 */
    private fun requestManageAppNotificationPermission() {
        // Below API 26 the intent carries only extras, with no action or component. If the launch
        // throws, the catch opens the app details page, which is not started for result. The API
        // 26+ page returns to onActivityResult, which sets switch one from the real permission.
        try {
            val intent = Intent()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("android.provider.extra.APP_PACKAGE", requireContext().packageName)
                intent.putExtra("android.provider.extra.CHANNEL_ID", requireContext().applicationInfo.uid)
            } else {
                intent.putExtra("app_package", requireContext().packageName)
                intent.putExtra("app_uid", requireContext().applicationInfo.uid)
            }
            startActivityForResult(intent, AppActions.requestNotificationCode())
        } catch (e: Exception) {
            val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
            intent.data = Uri.fromParts("package", activity!!.packageName, null)
            startActivity(intent)
        }
    }

    /** 显示通知权限确认对话框 */
    private fun showNotificationPermissionDialog() {
        ForegroundNotifier.show(requireContext(),false)
        // Confirm picks a page by device: isVivoDevice on API 26+ and isOppoDevice open the
        // notification settings for result, and isVivoDevice below 26 opens the helper's
        // background page. Any other device gets the background-pop dialog and then the app
        // details action, with openNotificationSettings tried if that launch throws.
        ConfirmDialog.show(
            requireActivity(),
            resources.getString(R.string.window_title),
            resources.getString(R.string.notification_text),
            resources.getString(R.string.allow_text),
            resources.getString(R.string.no_allow_text),
            object : ConfirmDialog.ConfirmListener {
                override fun onConfirm() {
                    ConfirmDialog.dismiss()
                    if (VivoDeviceHelper.isVivoDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        requestManageAppNotificationPermission()
                    } else if (OppoDeviceHelper.isOppoDevice()) {
                        requestManageAppNotificationPermission()
                    } else if (VivoDeviceHelper.isVivoDevice() && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        VivoDeviceHelper.openVivoBackstageSettings(requireContext())
                    } else {
                        try {
                            showBackstagePermissionDialog()
                            val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                            startActivity(intent)
                        } catch (e: Exception) {
                            openNotificationSettings()
                        }
                    }
                    // Whichever page opened, the stage becomes 1, so refreshAfterSettingsReturn
                    // and the overlay dialog's cancel no longer restart the notification step.
                    PreferenceHelper.setShowPermission(requireContext(), 1)
                }

                override fun onCancel() {
                    ConfirmDialog.dismiss()
                    // A decline at stage 0 still advances the chain: the stage moves to 1 and the
                    // background-pop dialog follows.
                    if (PreferenceHelper.getShowPermission(requireContext()) == 0) {
                        PreferenceHelper.setShowPermission(requireContext(), 1)
                        showBackstagePermissionDialog()
                    }
                }
            })
    }

    /** 显示悬浮窗权限确认对话框 */
    private fun showOverlayPermissionDialog() {
        // The message text changes when isVivoDevice reports true. Confirm goes to
        // requestOverlayPermission.
        var msg = resources.getString(R.string.window_text)
        if (VivoDeviceHelper.isVivoDevice()) {
            msg = resources.getString(R.string.VIVO_window_text)
        }
        ConfirmDialog.show(
            requireActivity(),
            resources.getString(R.string.window_title),
            msg,
            resources.getString(R.string.allow_text),
            resources.getString(R.string.cancel_text),
            object : ConfirmDialog.ConfirmListener {
                override fun onConfirm() {
                    ConfirmDialog.dismiss()
                    requestOverlayPermission()
                }

                override fun onCancel() {
                    ConfirmDialog.dismiss()
                    // Declining the overlay does not end the first-run chain; the notification
                    // check still runs. Unlike refreshAfterSettingsReturn, no background-pop
                    // dialog follows here even when notifications are on.
                    if (PreferenceHelper.getShowPermission(requireContext()) == 0) {
                        checkNotificationEnabled()
                    }
                }
            })
    }

    /** 显示后台弹出界面权限确认对话框（小米等厂商特有） */
    private fun showBackstagePermissionDialog() {
        // Only two paths show anything. One is isXiaomiDevice below API 30 when background pops
        // are not allowed. The other is isVivoDevice above API 24 when switch one is stored on and
        // getVivoState returns 1. The isXiaomiDevice test comes first, and every other device
        // returns without a dialog. Both paths use the same title and text resources.
        if (BackstagePopHelper.isXiaomiDevice() && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            val backstagePopAllowed = BackstagePopHelper.isBackstagePopAllowed(requireContext())
            if (!backstagePopAllowed) {
                ConfirmDialog.show(
                    requireActivity(),
                    resources.getString(R.string.backstage_pop_title),
                    resources.getString(R.string.xiaomi_backstage_pop_text),
                    resources.getString(R.string.allow_text),
                    resources.getString(R.string.no_allow_text),
                    object : ConfirmDialog.ConfirmListener {
                        override fun onConfirm() {
                            ConfirmDialog.dismiss()
                            BackstagePopHelper.openBackstagePopSettings(requireContext())
                        }

                        override fun onCancel() {
                            ConfirmDialog.dismiss()
                        }
                    })
            }
        } else if (VivoDeviceHelper.isVivoDevice() && Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            if (PreferenceHelper.getNotifiSwitch(requireContext()) && VivoDeviceHelper.getVivoState(requireContext()) == 1) {
                ConfirmDialog.show(requireActivity(), resources.getString(R.string.backstage_pop_title), resources.getString(R.string.xiaomi_backstage_pop_text), resources.getString(R.string.allow_text), resources.getString(R.string.no_allow_text), object :
                    ConfirmDialog.ConfirmListener {
                    override fun onConfirm() {
                        ConfirmDialog.dismiss()
                        VivoDeviceHelper.openVivoSettings(requireContext(),232)
                    }
                    override fun onCancel() {
                        ConfirmDialog.dismiss()
                    }
                })
            }

        }
    }

    /** 根据权限和保存的状态更新开关二并上报 */
    private fun updateSwitchTwo() {
        // With overlay access, the stored flag is written back unchanged and its broadcast
        // repeated, so listeners get the current state each time the switches are restored.
        if (ShareHelper.canDrawOverlays(activity)) {
            if (PreferenceHelper.getBubbleSwitch(requireActivity().applicationContext)) {
                turnOnSwitchTwo()
                val map = HashMap<String, String>()
                map["switch"] = "open"
                UMPostUtils.onEventMap(
                    requireActivity().applicationContext,
                    AppActions.eventSwitchTwoState(), map
                )
            } else {
                turnOffSwitchTwo()
                val map = HashMap<String, String>()
                // Switch two reports "off" where switches one, three and four report "close".
                map["switch"] = "off"
                UMPostUtils.onEventMap(
                    requireActivity().applicationContext,
                    AppActions.eventSwitchTwoState(), map
                )
            }
        } else {
            // Without overlay access, the stored flag is overwritten to false and an off broadcast
            // goes out, whatever was saved.
            turnOffSwitchTwo()
            val map = HashMap<String, String>()
            map["switch"] = "off"
            UMPostUtils.onEventMap(
                requireActivity().applicationContext,
                AppActions.eventSwitchTwoState(), map
            )
        }
    }

    /**
     * Only repaints and reports. Unlike updateSwitchTwo, it neither checks the permission nor
     * broadcasts.
     */
    private fun updateSwitchOne() {
        if (PreferenceHelper.getNotifiSwitch(requireActivity().applicationContext)) {
            switchOne!!.setBackgroundResource(R.mipmap.switch_on)
            val map = HashMap<String, String>()
            map["switch"] = "open"
            UMPostUtils.onEventMap(
                requireActivity().applicationContext,
                AppActions.eventSwitchOneState(), map
            )
        } else {
            switchOne!!.setBackgroundResource(R.mipmap.switch_off)
            val map = HashMap<String, String>()
            map["switch"] = "close"
            UMPostUtils.onEventMap(
                requireActivity().applicationContext,
                AppActions.eventSwitchOneState(), map
            )
        }
    }

    /**
     * 检查通知权限
     * @return 是否已开启通知
     */
    private fun checkNotificationEnabled(): Boolean {
        // Has side effects on both outcomes. Enabled sets the stage to 1. Disabled turns switch
        // one off (storing false and broadcasting flag 4) and opens the notification dialog. For
        // example, toggleSwitchOne with notifications off returns false here and leaves switch one
        // off with the dialog shown.
        if (NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
            PreferenceHelper.setShowPermission(requireContext(), 1)
            return true
        }
        turnOffSwitchOne()
        showNotificationPermissionDialog()
        return false
    }

    /**
     * 确保必要的权限已授予
     * 根据厂商和Android版本检查权限
     */
    private fun ensurePermissions(inChain: Boolean = false) {
        // Vivo below API 29 is judged only by isVivoBackgroundAllowed. Everything else is judged by
        // canDrawOverlays. A failed check shows the overlay dialog and leaves switch two alone.
        if (VivoDeviceHelper.isVivoDevice() && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !VivoDeviceHelper.isVivoBackgroundAllowed(
                requireContext()
            )
        ) {
            showOverlayPermissionDialog()
        } else {
            if (!ShareHelper.canDrawOverlays(requireContext())) {
                showOverlayPermissionDialog()
            } else if (inChain) {
                // In the first-run chain switch two keeps its state and the chain goes on to the
                // notification check, as in refreshAfterSettingsReturn.
                if (checkNotificationEnabled()) showBackstagePermissionDialog()
            } else {
                // An ordinary click with overlay access flips switch two.
                toggleSwitchTwo()
            }
        }
    }

    /**
     * Sets up the grid with three columns per row. The scroll view and permission panel ids come
     * from com.zenvivel.toutiaolibrary's resources; the other ids come from this app's R. The
     * first load is requested before the switch click listeners are attached.
     */
    private fun initViews() {
        switchOne = rootView!!.findViewById(R.id.switch_one)
        switchTwo = rootView!!.findViewById(R.id.switch_two)
        switchThree = rootView!!.findViewById(R.id.switch_three)
        switchFour = rootView!!.findViewById(R.id.switch_four)
        scrollView = rootView!!.findViewById(com.zenvivel.toutiaolibrary.R.id.scrollView)
        recyclerView = rootView!!.findViewById(R.id.image_recyclerView)
        permissionBody = rootView!!.findViewById(com.zenvivel.toutiaolibrary.R.id.permission_body)
        openPermissionsView = rootView!!.findViewById(R.id.open_permissions)
        openPermissionsView?.setOnClickListener { this.showStoragePermissionDialog(it) }
        val layoutManager = GridLayoutManager(requireActivity(), 3)
        recyclerView!!.setLayoutManager(layoutManager)
        if (OppoDeviceHelper.isOppoDevice() && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            scrollView!!.requestFocus()
        }
        loadImageList()
        switchOne!!.setOnClickListener { this.handleSwitchOneClick(it) }
        switchTwo!!.setOnClickListener { this.handleSwitchTwoClick(it) }
        switchThree!!.setOnClickListener { this.handleSwitchThreeClick(it) }
        switchFour!!.setOnClickListener { this.handleSwitchFourClick(it) }
    }

    /** 显示存储权限对话框 */
    private fun showStoragePermissionDialog(view: View?) {
        // Confirm casts the host to MainActivity, so any other host throws ClassCastException
        // here.
        StoragePermissionDialog.getInstance().show(requireActivity(),"存储权限：用于保存图片，为了保证功能正常运行，请在系统权限提示窗口选择同意或允许",object : PermissionHelper.Callback{
            override fun onConfirm() {
                StoragePermissionDialog.getInstance().dismiss()
                (requireActivity() as MainActivity).requestPermissions()
            }
        })
    }

    /**
     * Inner so it can call this fragment's loadImageList. Each media-change broadcast re-checks
     * the permission and either reloads the grid or shows the panel.
     */
    private inner class MediaChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            loadImageList()
        }
    }

    /**
     * 处理开关一点击事件
     * @param view 被点击的开关视图
     */
    private fun handleSwitchOneClick(view: View?) {
        // Checks notifications before toggling. When they are off, switch one is forced off and
        // the dialog is shown, even if the stored flag says on.
        UMPostUtils.onEvent(
            requireActivity().applicationContext,
            AppActions.eventSwitchOneClick()
        )
        val notificationsEnabled = NotificationManagerCompat.from(
            requireActivity().applicationContext
        ).areNotificationsEnabled()
        if (!notificationsEnabled) {
            turnOffSwitchOne()
            showNotificationPermissionDialog()
        } else {
            toggleSwitchOne()
        }
    }

    /**
     * 处理开关二点击事件
     * @param view 被点击的开关视图
     */
    private fun handleSwitchTwoClick(view: View?) {
        UMPostUtils.onEvent(
            requireActivity().applicationContext,
            AppActions.eventSwitchTwoClick()
        )
        // Called without inChain, so with overlay access it toggles switch two rather than
        // continuing the first-run chain.
        ensurePermissions()
    }

    /**
     * 处理开关三点击事件
     * @param view 被点击的开关视图
     */
    private fun handleSwitchThreeClick(view: View?) {
        UMPostUtils.onEvent(
            requireActivity().applicationContext,
            AppActions.eventSwitchThreeClick()
        )
        // Only stores the edit flag and repaints; nothing is broadcast.
        if (PreferenceHelper.getEditSwitch(requireActivity().applicationContext)) {
            switchThree!!.setBackgroundResource(R.mipmap.switch_off)
            PreferenceHelper.setEditSwitch(requireActivity().applicationContext, false)
        } else {
            switchThree!!.setBackgroundResource(R.mipmap.switch_on)
            PreferenceHelper.setEditSwitch(requireActivity().applicationContext, true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The overlay result is posted on switch two's view and handled 1000 ms later on the main
        // thread. It is skipped when the views were never bound.
        if (requestCode == AppActions.requestOverlayCode()) {
            if (switchTwo != null) {
                switchTwo!!.postDelayed({ this.refreshAfterSettingsReturn() }, 1000)
            }
        } else if (requestCode == AppActions.requestNotificationCode()) {
            // Switch one follows the real permission, broadcasting 3 or 4. Turning on can also
            // bring up the background-pop dialog through turnOnSwitchOne.
            val notificationsEnabled = NotificationManagerCompat.from(requireActivity().applicationContext).areNotificationsEnabled()
            if (!notificationsEnabled) {
                turnOffSwitchOne()
            } else {
                turnOnSwitchOne()
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 加载布局
        rootView = inflater.inflate(R.layout.list_img_layout, container,false)
        displayMetrics = resources.displayMetrics
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onViewCreated, using the same receiver instance.
        localBroadcastManager!!.unregisterReceiver(receiver)
    }

    override fun onPause() {
        super.onPause()
        // Page tracking under the fixed name "ListImgFragment", matched by the same name in
        // onResume.
        UMPostUtils.onFragmentPause(requireActivity().applicationContext, "ListImgFragment")
    }

    override fun onResume() {
        super.onResume()
        UMPostUtils.onFragmentResume(requireActivity().applicationContext, "ListImgFragment")
    }

    /**
     * Order matters. The receiver is registered before initViews triggers the first load.
     * initViews binds the switch views that restoreSwitchStates paints, and both must come before
     * the first-run chain, whose dialogs and toggles use those views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        localBroadcastManager = LocalBroadcastManager.getInstance(requireActivity())
        localBroadcastManager!!.registerReceiver(receiver,IntentFilter(AppActions.mediaChangedAction))

        initViews()

        restoreSwitchStates()

        // 首次启动时检查权限并显示引导对话框
        if (PreferenceHelper.getFirstInApp(requireContext()) == 0) {
            // The first-run flag is set before the chain starts, so the chain starts here at most
            // once, even if the user leaves it half done.
            PreferenceHelper.setFirstInApp(requireContext(), 1)
            checkStoragePermission()
        }
    }

    /**
     * 检查存储权限
     * 已授予时继续后续流程
     */
    fun checkStoragePermission() {
        // Public, and it does nothing while the permission is missing, so the chain goes on only
        // if it is called again after a grant. Below API 33 it checks only WRITE_EXTERNAL_STORAGE,
        // while loadImageList checks the StoragePermissions set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ 使用新的媒体权限
            if (DOPermissions.getInstance().hasPermissions(requireContext().applicationContext, "android.permission.READ_MEDIA_IMAGES")) {
                continueAfterPermission()
            }
        } else {
            if (DOPermissions.getInstance().hasPermissions(requireContext().applicationContext, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                continueAfterPermission()
            }
        }
    }

    /**
     * 权限获取后继续执行的逻辑
     * 根据当前权限阶段决定是检查悬浮窗权限还是显示后台弹出权限对话框
     */
    fun continueAfterPermission() {
        // At stage 0 the full chain runs. For example, with overlay granted and notifications on,
        // ensurePermissions(true) calls checkNotificationEnabled, which sets stage 1 and returns
        // true, and then showBackstagePermissionDialog runs. Once the stage is 1, only the
        // background-pop dialog is offered.
        if (PreferenceHelper.getShowPermission(requireContext()) == 0) {
            ensurePermissions(true)
        } else {
            showBackstagePermissionDialog()
        }
    }
}
