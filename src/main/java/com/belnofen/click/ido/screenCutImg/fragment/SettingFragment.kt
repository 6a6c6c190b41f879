/*
 * Drives a settings screen whose four image toggles mirror boolean preferences in
 * PreferenceHelper. Switching the first two also broadcasts a floatControlAction intent with a
 * numeric flag. Switch one needs notifications enabled and switch two needs overlay access, so
 * their clicks run permission checks that open ConfirmDialog prompts and system settings screens,
 * and onActivityResult resyncs the affected switch on return. While getShowPermission returns 0,
 * finishing one prompt leads to the next: overlay, then notifications, then the background pop
 * check, and the chain stores 1. Every switch click and sync also reports a UMPostUtils event.
 */
package com.belnofen.click.ido.screenCutImg.fragment

import android.Manifest.permission
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment

import com.zenvivel.dtcommon.privacy.AgreementActivity
import com.zenvivel.dtcommon.privacy.ICPActivity
import com.zenvivel.dtcommon.privacy.PrivacyPolicyActivity
import com.zenvivel.umlibrary.UMPostUtils
import com.vallelia.oneclick.screenCutImg.R
import com.tools.permissions.library.DOPermissions

import app.screenshot.AppActions
import app.screenshot.ConfirmDialog
import app.screenshot.ForegroundNotifier
import app.screenshot.PreferenceHelper
import app.screenshot.ShareHelper

import helper.BackstagePopHelper
import helper.FeedbackMailer
import helper.OppoDeviceHelper
import helper.VivoDeviceHelper

/**
 * 设置页面 - 权限管理与应用偏好配置
 * 负责悬浮窗权限、通知权限和各开关状态的管理
 */
class SettingFragment : Fragment() {

    // 界面控件
    private lateinit var switchOne: ImageView
    private lateinit var switchTwo: ImageView
    private lateinit var switchThree: ImageView
    private lateinit var switchFour: ImageView
    /**
     * Besides showing the version, this view supplies the handler for the delayed overlay check in
     * onActivityResult, which is why that code first tests whether it is initialized.
     */
    private lateinit var versionName: TextView
    private lateinit var privacy: TextView
    private lateinit var agreement: TextView
    private lateinit var feedback: RelativeLayout
    private lateinit var evaluate: RelativeLayout
    private lateinit var caseNumber: TextView

    /**
     * Set in onCreateView and read by bindViews to find the child views; it stays null until
     * inflation, and bindViews assigns the lateinit fields only when it is set.
     */
    private var rootView: View? = null
    
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.setting_layout, container, false)
        return rootView
    }

    /**
     * 视图创建完成时的初始化
     * 绑定组件并检查存储权限
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Views must be bound first: syncAllSwitches and the permission chain below set images on
        // the lateinit switch fields and would throw UninitializedPropertyAccessException
        // otherwise.
        bindViews()
        syncAllSwitches()
        
        // 检查存储权限
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            // The storage permission differs by API level: READ_MEDIA_IMAGES from 33 (TIRAMISU)
            // on, WRITE_EXTERNAL_STORAGE below. The first-run permission chain starts only when
            // that permission is already granted, and this screen never requests it.
            if (DOPermissions.getInstance().hasPermissions(requireContext().applicationContext, permission.READ_MEDIA_IMAGES)) {
                checkStoragePermissions()
            }
        } else {
            if (DOPermissions.getInstance().hasPermissions(requireContext().applicationContext, permission.WRITE_EXTERNAL_STORAGE)) {
                checkStoragePermissions()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with onFragmentPause under the same page name, so UMPostUtils can measure the
        // time spent on this fragment.
        UMPostUtils.onFragmentResume(requireActivity().applicationContext, "SettingFragment")
    }

    override fun onPause() {
        super.onPause()
        UMPostUtils.onFragmentPause(requireActivity().applicationContext, "SettingFragment")
    }

    /**
     * 绑定视图组件并设置事件监听
     */
    private fun bindViews() {
        // 查找视图组件
        rootView?.let { view ->
            switchOne = view.findViewById(R.id.switch_one)
            switchTwo = view.findViewById(R.id.switch_two)
            switchThree = view.findViewById(R.id.switch_three)
            switchFour = view.findViewById(R.id.switch_four)
            versionName = view.findViewById(R.id.version_name)
            privacy = view.findViewById(R.id.privacy)
            agreement = view.findViewById(R.id.agreement)
            feedback = view.findViewById(R.id.setting_feedback)
            evaluate = view.findViewById(R.id.evaluate)
            caseNumber = view.findViewById(R.id.case_number)
        }

        // 展示当前版本名
        val packageInfo = requireActivity().packageManager.getPackageInfo(requireActivity().packageName, 0)
        // PackageInfo.versionName can be null, and setting a TextView's text to null shows an
        // empty label rather than throwing.
        versionName.text = packageInfo.versionName

        // 打开隐私政策
        privacy.setOnClickListener {
            val intent = Intent(requireActivity(), PrivacyPolicyActivity::class.java)
            startActivity(intent)
        }

        // 打开用户协议
        agreement.setOnClickListener {
            val intent = Intent(requireActivity(), AgreementActivity::class.java)
            startActivity(intent)
        }

        // 问题反馈
        feedback.setOnClickListener {
            // Passes the activity as context plus a fixed recipient and subject; what happens when
            // no mail app is present is decided inside FeedbackMailer.
            FeedbackMailer.sendFeedbackMail(
                requireActivity(),
                "feedback@mail.example",
                "意见反馈"
            )
        }

        // 开关一
        switchOne.setOnClickListener {
            UMPostUtils.onEvent(requireActivity().applicationContext, AppActions.eventSwitchOneClick())
            // Notification state is read from the system on each click, not from the preference.
            // If notifications are off, switch one is forced off, which also stores false and
            // broadcasts flag 4, before the dialog shows, even when it was already off.
            if (!NotificationManagerCompat.from(requireActivity().applicationContext).areNotificationsEnabled()) {
                turnOffSwitchOne()
                showNotificationDialog()
            } else {
                // toggleSwitchOne checks notifications once more through
                // checkNotificationPermission, which on success also stores 1 as the
                // show-permission marker.
                toggleSwitchOne()
            }
        }

        // 开关二
        switchTwo.setOnClickListener {
            UMPostUtils.onEvent(requireActivity().applicationContext, AppActions.eventSwitchTwoClick())
            // Called with inChain false, so once overlay access is present the click flips the
            // switch instead of continuing the first-run chain.
            checkSwitchTwoPermission()
        }

        // 开关三
        switchThree.setOnClickListener {
            UMPostUtils.onEvent(requireActivity().applicationContext, AppActions.eventSwitchThreeClick())
            // The stored preference, not the current image, decides the new state, so each branch
            // writes the image and the preference together to keep them equal. Switches three and
            // four send no broadcast.
            if (PreferenceHelper.getEditSwitch(requireActivity().applicationContext)) {
                switchThree.setBackgroundResource(R.mipmap.switch_off)
                PreferenceHelper.setEditSwitch(requireActivity().applicationContext, false)
            } else {
                switchThree.setBackgroundResource(R.mipmap.switch_on)
                PreferenceHelper.setEditSwitch(requireActivity().applicationContext, true)
            }
        }

        // 开关四
        switchFour.setOnClickListener {
            UMPostUtils.onEvent(requireActivity().applicationContext, AppActions.eventSwitchFourClick())
            if (PreferenceHelper.getScreenshotSound(requireActivity().applicationContext)) {
                // 关闭
                switchFour.setBackgroundResource(R.mipmap.switch_off)
                PreferenceHelper.setScreenshotSound(requireActivity().applicationContext, false)
            } else {
                // 打开
                switchFour.setBackgroundResource(R.mipmap.switch_on)
                PreferenceHelper.setScreenshotSound(requireActivity().applicationContext, true)
            }
        }

        // 评分跳转
        evaluate.setOnClickListener {
            UMPostUtils.onEvent(requireActivity().applicationContext, AppActions.eventRateClick())
            try {
                // A market: URI is resolved by whatever store app is installed. With none,
                // startActivity throws ActivityNotFoundException and the catch shows the
                // failed_open_store toast.
                val localMarketUrl = "market://details?id=" + requireActivity().packageName
                val marketIntent = Intent(Intent.ACTION_VIEW)
                marketIntent.data = Uri.parse(localMarketUrl)
                startActivity(marketIntent)
            } catch (e: Exception) {
                Toast.makeText(activity, resources.getString(R.string.failed_open_store), Toast.LENGTH_SHORT).show()
            }
        }

        // 备案信息
        caseNumber.text = Html.fromHtml("<u>京ICP备18060885号-10A</u>")
        // The filing text above is wrapped in <u>, so it renders underlined as the tap target that
        // opens ICPActivity.
        caseNumber.setOnClickListener {
            val intent = Intent(requireActivity(), ICPActivity::class.java)
            startActivity(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        
        // Both branches ignore resultCode and read the permission state from the system instead,
        // so the switch follows what the user actually set on the settings screen.
        when (requestCode) {
            // A result can arrive while the lateinit view fields are unbound, and touching them
            // would throw. In that case the result is dropped, and syncSwitchTwo in the next
            // onViewCreated sets switch two from the real overlay state.
            AppActions.requestOverlayCode() -> {
                // 悬浮窗权限返回
                if (::versionName.isInitialized) {
                    // The check runs 1000 ms after the result arrives, through versionName's
                    // handler. The fragment must still be attached when it runs, since
                    // requireContext is called inside.
                    versionName.postDelayed({
                        if (ShareHelper.canDrawOverlays(requireContext())) {
                            turnOnSwitchTwo()
                        } else {
                            turnOffSwitchTwo()
                            Toast.makeText(requireContext().applicationContext, resources.getString(R.string.no_window), Toast.LENGTH_SHORT).show()
                        }
                        // Short-circuit order matters. checkNotificationPermission runs only while
                        // the marker is 0, and it has side effects: it stores 1 when notifications
                        // are on, or turns switch one off and shows the notification dialog when
                        // they are not. Only in the first case does the chain reach
                        // checkBackstagePop.
                        if (PreferenceHelper.getShowPermission(requireContext()) == 0 && checkNotificationPermission()) {
                            checkBackstagePop()
                        }
                    }, 1000)
                }
            }
            
            AppActions.requestNotificationCode() -> {
                // 通知权限返回
                if (!NotificationManagerCompat.from(requireActivity().applicationContext).areNotificationsEnabled()) {
                    // Switch one follows the system setting on return. Disabled notifications turn
                    // it off with flag 4, and enabled ones turn it on with flag 3, whatever it was
                    // before.
                    turnOffSwitchOne()
                } else {
                    turnOnSwitchOne()
                }
            }
        }
    }

    // ===================== 权限检查方法 =====================
    
    /**
     * 存储权限已授予后的权限检查入口
     */
    fun checkStoragePermissions() {
        // Entry point of the first-run chain, called from onViewCreated only when the storage
        // permission is held. Marker 0 starts at the overlay check with inChain true, and any
        // other value skips straight to checkBackstagePop. Example: on a later visit with the
        // marker at 1 and overlay denied, no overlay prompt appears from here.
        if (PreferenceHelper.getShowPermission(requireContext()) == 0) {
            checkSwitchTwoPermission(true)
        } else {
            checkBackstagePop()
        }
    }

    /**
     * 检查通知权限
     * @return true 表示已有权限，false 表示需要处理权限
     */
    private fun checkNotificationPermission(): Boolean {
        // Returns false and prompts when notifications are disabled. When they are enabled it
        // stores 1, which ends the first-run state, so one successful call stops the later chain
        // steps that test for 0.
        if (!NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
            turnOffSwitchOne()
            showNotificationDialog()
            return false
        } else {
            PreferenceHelper.setShowPermission(requireContext(), 1)
            return true
        }
    }

    /**
     * 显示通知权限对话框
     */
    private fun showNotificationDialog() {
        ForegroundNotifier.show(requireContext(), false)
        ConfirmDialog.show(
            requireActivity(),
            resources.getString(R.string.window_title),
            resources.getString(R.string.notification_text),
            resources.getString(R.string.allow_text),
            resources.getString(R.string.no_allow_text),
            object : ConfirmDialog.ConfirmListener {
                override fun onConfirm() {
                    // After dismissing, one of three routes runs. When
                    // OppoDeviceHelper.isOppoDevice() is true, or VivoDeviceHelper.isVivoDevice()
                    // holds on API 26 or above, the per-app notification settings are opened for a
                    // result. Below API 26, VivoDeviceHelper opens its own background settings
                    // screen. On every other device, checkBackstagePop runs and then the app
                    // details action is started.
                    ConfirmDialog.dismiss()
                    
                    // 按机型打开通知权限设置
                    if ((VivoDeviceHelper.isVivoDevice() && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) || OppoDeviceHelper.isOppoDevice()) {
                        // OPPO 及高版本 VIVO 的通知设置
                        try {
                            val intent = Intent()
                            // From API 26 the APP_NOTIFICATION_SETTINGS action with the package
                            // extra is used. Below it, only extras are set and the intent has no
                            // action; if starting it throws, the catch opens this app's details
                            // screen instead.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                                intent.putExtra("android.provider.extra.APP_PACKAGE", requireContext().packageName)
                                intent.putExtra("android.provider.extra.CHANNEL_ID", requireContext().applicationInfo.uid)
                            } else {
                                intent.putExtra("app_package", requireContext().packageName)
                                intent.putExtra("app_uid", requireContext().applicationInfo.uid)
                            }
                            // Started with the notification request code, so onActivityResult sets
                            // switch one from the new system state.
                            startActivityForResult(intent, AppActions.requestNotificationCode())
                        } catch (e: Exception) {
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            intent.data = Uri.fromParts("package", activity!!.packageName, null)
                            startActivity(intent)
                        }
                    } else if (VivoDeviceHelper.isVivoDevice() && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
                        VivoDeviceHelper.openVivoBackstageSettings(requireContext())
                    } else {
                        try {
                            // checkBackstagePop runs before the settings screen opens. If it or
                            // startActivity throws, openNotificationSettings is tried instead.
                            checkBackstagePop()
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            startActivity(intent)
                        } catch (e: Exception) {
                            openNotificationSettings()
                        }
                    }
                    
                    // Runs after whichever route was taken, so confirming this dialog always ends
                    // the first-run state, even if no settings screen could be shown.
                    PreferenceHelper.setShowPermission(requireContext(), 1)
                }

                override fun onCancel() {
                    ConfirmDialog.dismiss()
                    
                    // Declining continues the chain only during the first run: the marker is set
                    // to 1 first and the background pop check follows. A later decline simply
                    // closes the dialog.
                    if (PreferenceHelper.getShowPermission(requireContext()) == 0) {
                        PreferenceHelper.setShowPermission(requireContext(), 1)
                        checkBackstagePop()
                    }
                }
            }
        )
    }

    /**
     * 检查开关二所需的悬浮窗权限
     */
    private fun checkSwitchTwoPermission(inChain: Boolean = false) {
        // When VivoDeviceHelper.isVivoDevice() holds below API 29 (Q), a missing background
        // allowance reported by isVivoBackgroundAllowed shows the overlay dialog and stops here,
        // even when canDrawOverlays would be true.
        if (VivoDeviceHelper.isVivoDevice() && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
            if (!VivoDeviceHelper.isVivoBackgroundAllowed(requireContext())) {
                showWindowDialog()
                return
            }
        }
        
        if (!ShareHelper.canDrawOverlays(requireContext())) {
            showWindowDialog()
        } else if (inChain) {
            // In the first-run chain switch two keeps its state and the chain goes on to the
            // notification check, as on return from the overlay screen.
            if (checkNotificationPermission()) checkBackstagePop()
        } else {
            // With overlay access granted, a click flips switch two through toggleSwitchTwo.
            toggleSwitchTwo()
        }
    }

    /**
     * 显示悬浮窗权限对话框
     */
    private fun showWindowDialog() {
        var windowText = resources.getString(R.string.window_text)
        // Only the body text depends on the device helper; the title and buttons are the same in
        // both cases.
        if (VivoDeviceHelper.isVivoDevice()) {
            windowText = resources.getString(R.string.VIVO_window_text)
        }
        
        ConfirmDialog.show(
            requireActivity(),
            resources.getString(R.string.window_title),
            windowText,
            resources.getString(R.string.allow_text),
            resources.getString(R.string.cancel_text),
            object : ConfirmDialog.ConfirmListener {
                override fun onConfirm() {
                    ConfirmDialog.dismiss()
                    // Confirm leads to a system screen, and the chain continues when
                    // onActivityResult receives the overlay request code.
                    requestOverlayPermission()
                }

                override fun onCancel() {
                    ConfirmDialog.dismiss()
                    
                    // Declining overlay access during the first run still moves on to the
                    // notification step, so one refusal does not skip the remaining prompts.
                    if (PreferenceHelper.getShowPermission(requireContext()) == 0) {
                        checkNotificationPermission()
                    }
                }
            }
        )
    }

    /**
     * 请求悬浮窗权限
     */
    private fun requestOverlayPermission() {
        try {
            // On this branch, during the first run, the notification step is triggered here before
            // the settings screen opens, rather than after its result.
            if (VivoDeviceHelper.isVivoDevice() && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                // VIVO 低版本机型通过专用设置页开启
                if (PreferenceHelper.getShowPermission(requireContext()) == 0) {
                    checkNotificationPermission()
                }
                VivoDeviceHelper.openVivoSettings(requireContext(), AppActions.requestOverlayCode())
            } else {
                // The package: URI opens the overlay screen directly on this app's entry.
                val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${requireContext().packageName}"))
                startActivityForResult(intent, AppActions.requestOverlayCode())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure, including a missing overlay settings activity, falls back to the app
            // details screen.
            openAppDetailsSettings()
        }
    }

    /**
     * 检查后台弹窗权限
     */
    private fun checkBackstagePop() {
        // Two device branches, each showing at most one dialog. The first covers
        // BackstagePopHelper.isXiaomiDevice() below API 30 (R) when isBackstagePopAllowed is
        // false. The second covers VivoDeviceHelper.isVivoDevice() above API 24 (N) when switch
        // one is stored on and getVivoState returns 1. Every other case does nothing, and both
        // dialogs use the same title and text resources.
        if (BackstagePopHelper.isXiaomiDevice() && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R) {
            // 小米机型后台弹出界面权限
            if (!BackstagePopHelper.isBackstagePopAllowed(requireContext())) {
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
                    }
                )
            }
        } else if (VivoDeviceHelper.isVivoDevice() && android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.N) {
            // VIVO机型高版本后台启动界面权限
            if (PreferenceHelper.getNotifiSwitch(requireContext()) && 
                VivoDeviceHelper.getVivoState(requireContext()) == 1) {
                ConfirmDialog.show(
                    requireActivity(),
                    resources.getString(R.string.backstage_pop_title),
                    resources.getString(R.string.xiaomi_backstage_pop_text),
                    resources.getString(R.string.allow_text),
                    resources.getString(R.string.no_allow_text),
                    object : ConfirmDialog.ConfirmListener {
                        override fun onConfirm() {
                            ConfirmDialog.dismiss()
                            VivoDeviceHelper.openVivoSettings(requireContext(), 232)
                        }

                        override fun onCancel() {
                            ConfirmDialog.dismiss()
                        }
                    }
                )
            }
        }
    }

    // ===================== 开关控制方法 =====================
    
    /**
     * 同步所有开关状态
     */
    private fun syncAllSwitches() {
        // Switches one and two are synced first, and only switch two's sync writes its preference
        // and broadcasts. Switches three and four just set their image from the stored value and
        // report "open" or "close".
        syncSwitchOne()
        syncSwitchTwo()
        
        if (PreferenceHelper.getEditSwitch(requireActivity().applicationContext)) {
            switchThree.setBackgroundResource(R.mipmap.switch_on)
            UMPostUtils.onEventMap(requireActivity().applicationContext, AppActions.eventSwitchThreeState(), HashMap<String, String>().apply {
                put("switch", "open")
            })
        } else {
            switchThree.setBackgroundResource(R.mipmap.switch_off)
            UMPostUtils.onEventMap(requireActivity().applicationContext, AppActions.eventSwitchThreeState(), HashMap<String, String>().apply {
                put("switch", "close")
            })
        }
        
        // 同步开关四
        if (PreferenceHelper.getScreenshotSound(requireActivity().applicationContext)) {
            switchFour.setBackgroundResource(R.mipmap.switch_on)
            UMPostUtils.onEventMap(requireActivity().applicationContext, AppActions.eventSwitchFourState(), HashMap<String, String>().apply {
                put("switch", "open")
            })
        } else {
            switchFour.setBackgroundResource(R.mipmap.switch_off)
            UMPostUtils.onEventMap(requireActivity().applicationContext, AppActions.eventSwitchFourState(), HashMap<String, String>().apply {
                put("switch", "close")
            })
        }
    }

    /**
     * 同步开关二状态
     */
    private fun syncSwitchTwo() {
        // Switch two is synced through turnOnSwitchTwo and turnOffSwitchTwo, so opening this page
        // writes its preference and sends a broadcast. The other switches only set their image.
        // Without overlay access, switch two is forced off and stored as false. Its event value
        // is "open" or "off".
        if (ShareHelper.canDrawOverlays(activity)) {
            if (PreferenceHelper.getBubbleSwitch(requireActivity().applicationContext)) {
                turnOnSwitchTwo()
                UMPostUtils.onEventMap(requireActivity().applicationContext, AppActions.eventSwitchTwoState(), HashMap<String, String>().apply {
                    put("switch", "open")
                })
            } else {
                turnOffSwitchTwo()
                UMPostUtils.onEventMap(requireActivity().applicationContext, AppActions.eventSwitchTwoState(), HashMap<String, String>().apply {
                    put("switch", "off")
                })
            }
        } else {
            turnOffSwitchTwo()
            UMPostUtils.onEventMap(requireActivity().applicationContext, AppActions.eventSwitchTwoState(), HashMap<String, String>().apply {
                put("switch", "off")
            })
        }
    }

    /**
     * 同步开关一状态
     */
    private fun syncSwitchOne() {
        if (PreferenceHelper.getNotifiSwitch(requireActivity().applicationContext)) {
            switchOne.setBackgroundResource(R.mipmap.switch_on)
            UMPostUtils.onEventMap(requireActivity().applicationContext, AppActions.eventSwitchOneState(), HashMap<String, String>().apply {
                put("switch", "open")
            })
        } else {
            switchOne.setBackgroundResource(R.mipmap.switch_off)
            UMPostUtils.onEventMap(requireActivity().applicationContext, AppActions.eventSwitchOneState(), HashMap<String, String>().apply {
                put("switch", "close")
            })
        }
    }

    /**
     * 关闭开关二
     */
    private fun turnOffSwitchTwo() {
        // The flag extra is the only thing telling these broadcasts apart. Switch two sends 0 when
        // turned on and 1 when turned off, and switch one sends 3 when on and 4 when off.
        switchTwo.setBackgroundResource(R.mipmap.switch_off)
        // The preference is written before sendBroadcast, which delivers asynchronously, so the
        // new value is stored by the time any receiver runs.
        PreferenceHelper.setBubbleSwitch(requireActivity().applicationContext, false)
        requireActivity().applicationContext.sendBroadcast(
            Intent(AppActions.floatControlAction).putExtra("flag", 1)
        )
    }

    /**
     * 打开开关二
     */
    private fun turnOnSwitchTwo() {
        switchTwo.setBackgroundResource(R.mipmap.switch_on)
        PreferenceHelper.setBubbleSwitch(requireActivity().applicationContext, true)
        requireActivity().applicationContext.sendBroadcast(
            Intent(AppActions.floatControlAction).putExtra("flag", 0)
        )
    }

    /**
     * 切换开关二
     */
    private fun toggleSwitchTwo() {
        // Reads the stored preference rather than the image, so a click always moves to the
        // opposite of what is saved. Overlay access has already been checked by
        // checkSwitchTwoPermission before this is reached.
        val isOn = PreferenceHelper.getBubbleSwitch(requireActivity().applicationContext)
        if (isOn) {
            turnOffSwitchTwo()
        } else {
            turnOnSwitchTwo()
        }
    }

    /**
     * 切换开关一状态
     */
    private fun toggleSwitchOne() {
        // Turning off needs no check. Turning on requires checkNotificationPermission to pass;
        // when it fails, that method has already forced the switch off and shown the dialog, so
        // nothing more is done here.
        if (PreferenceHelper.getNotifiSwitch(requireContext())) {
            turnOffSwitchOne()
        } else {
            if (checkNotificationPermission()) {
                turnOnSwitchOne()
            }
        }
    }

    /**
     * 关闭开关一
     */
    private fun turnOffSwitchOne() {
        switchOne.setBackgroundResource(R.mipmap.switch_off)
        PreferenceHelper.setNotifiSwitch(requireActivity().applicationContext, false)
        requireActivity().applicationContext.sendBroadcast(
            Intent(AppActions.floatControlAction).putExtra("flag", 4)
        )
    }

    /**
     * 打开开关一
     */
    private fun turnOnSwitchOne() {
        switchOne.setBackgroundResource(R.mipmap.switch_on)
        PreferenceHelper.setNotifiSwitch(requireActivity().applicationContext, true)
        requireActivity().applicationContext.sendBroadcast(
            Intent(AppActions.floatControlAction).putExtra("flag", 3)
        )
        
        // On VivoDeviceHelper devices the background pop check follows. Its branch reads
        // getNotifiSwitch, which is true here only because the preference was written just above.
        if (VivoDeviceHelper.isVivoDevice()) {
            checkBackstagePop()
        }
    }

    // ===================== 辅助方法 =====================
    
    /**
     * 打开应用详情设置
     */
    private fun openAppDetailsSettings() {
        // The package URI opens this app's own details page rather than the general application
        // list.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", requireActivity().packageName, null)
        // Started for the overlay result, so switch two follows the permission on return.
        startActivityForResult(intent, AppActions.requestOverlayCode())
    }

    /**
     * 打开通知设置
     */
    private fun openNotificationSettings() {
        // From API 26 the per-app notification screen is started without a try, so a failure
        // reaches the caller. Below API 26, the app details screen is tried first and then the
        // general settings screen, and failures there are only printed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val intent = Intent()
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("android.provider.extra.APP_PACKAGE", requireActivity().packageName)
            intent.putExtra("android.provider.extra.CHANNEL_ID", requireActivity().applicationInfo.uid)
            startActivity(intent)
        } else {
            try {
                val intent = Intent()
                // FLAG_ACTIVITY_NEW_TASK starts the settings screen in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.data = Uri.fromParts("package", requireActivity().packageName, null)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                try {
                    startActivity(Intent(Settings.ACTION_SETTINGS))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
