/*
 * Hosts a pager fed with the ListImgFragment and a tab bar of two titles, starts
 * FloatWindowBtnService whenever the pager is built, and on the first build routes the launch
 * intent either to a delayed full-screen video ad or straight to the once-a-day praise dialog. For
 * three listed channels with no stored ad-init state, that routing waits behind a tap on
 * initAdvLayout, which records the state and starts the ad SDK. initTabs fills titles and tab
 * entries before initPager reads them, so onCreate must call initTabs first. Permission requests
 * go through DOPermissions, and a grant broadcasts a media change and makes the list fragment
 * recheck storage.
 */
package com.belnofen.click.ido.screenCutImg.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import api.fullvideo.FullVideo_API_TT
import com.zenvivel.toutiaolibrary.TT_FullVideo
import com.zenvivel.umlibrary.UMPostUtils
import com.vallelia.oneclick.screenCutImg.R
import com.belnofen.click.ido.screenCutImg.MyApplication
import com.belnofen.click.ido.screenCutImg.adapter.MyPagerAdapter
import com.belnofen.click.ido.screenCutImg.databinding.ActivityMainBinding
import com.belnofen.click.ido.screenCutImg.fragment.ListImgFragment
import com.belnofen.click.ido.screenCutImg.service.FloatWindowBtnService
import com.tools.permissions.library.DOPermissions
import config.AdSwitch
import util.ChannelUtil
import app.privacy.PraiseDialog
import entity.TabItem
import app.screenshot.AppActions
import app.screenshot.ConfirmDialog
import app.screenshot.PreferenceHelper
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

class MainActivity : BaseActivity(), DOPermissions.DOPermissionsCallbacks {

    /**
     * Set in onCreate before initTabs runs; every view access goes through it, so nothing that
     * touches views may run before onCreate.
     */
    private lateinit var binding: ActivityMainBinding

    /**
     * Requested below API 33; from API 33 requestPermissions asks for mediaImagePermissions
     * instead.
     */
    private val storagePermissions = arrayOf(
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE"
    )
    private val mediaImagePermissions = arrayOf(
        "android.permission.READ_MEDIA_IMAGES"
    )

    /**
     * Holds the pager's fragments; initPager adds the list fragment only on its first run, so
     * reruns reuse the same list.
     */
    private val fragments = ArrayList<Fragment>()

    /**
     * Filled by initTabs in tab order, gallery then setting; onPageSelected indexes it by page
     * position to set the title text.
     */
    private val titles = ArrayList<String>()
    /**
     * Index-aligned with tabPressedIcons and titles: entry 0 is the gallery tab, entry 1 the
     * setting tab.
     */
    private val tabNormalIcons = intArrayOf(
        R.mipmap.gallery_tab_normal,
        R.mipmap.setting_tab_normal
    )
    private val tabPressedIcons = intArrayOf(
        R.mipmap.gallery_tab_pressed,
        R.mipmap.setting_tab_pressed
    )

    /**
     * Null until initPager's first run; initPager uses this null to tell its first run from later
     * ones.
     */
    private var listFragment: ListImgFragment? = null

    private val tabEntries = ArrayList<CustomTabEntity>()

    /**
     * True between onResume and onPause; the ad listener shows a cached video only while it is
     * true.
     */
    private var resumed = false
    /**
     * Only activity results with this code make onActivityResult rebuild the pager; permission
     * requests use code 112 instead.
     */
    private val requestCode = 44

    /**
     * Turns a day into an eight-digit yyyyMMdd number that grows with each calendar day, so
     * comparing two such numbers orders the days.
     */
    private val dateFormat: DateFormat = SimpleDateFormat("yyyyMMdd")

    // 全屏插屏广告
    private var fullVideo: TT_FullVideo? = null
    /**
     * Both load failure and close fall through to showPraiseDialog, so the praise dialog still gets
     * its chance when the ad does not play.
     */
    class FullVideoListener(private val activity: MainActivity) :
        FullVideo_API_TT.TTFullVideoListener {
        override fun onError(errorCode: Int, errorMsg: String) {
            UMPostUtils.onEvent(activity.applicationContext, "main_chaping_pullfailed")
            Log.e("MainFullVideoError", "$errorMsg--$errorCode")
            activity.showPraiseDialog()
        }

        /**
         * Showing only while resumed keeps the ad from starting while the activity is paused.
         */
        override fun onFullScreenVideoCachedReady() {
            if (activity.resumed) {
                activity.fullVideo?.show(activity)
            }
        }

        override fun onObShow() {
            UMPostUtils.onEvent(activity.applicationContext, "main_chaping_show")
        }

        override fun onObVideoBarClick() {
            UMPostUtils.onEvent(activity.applicationContext, "main_chaping_click")
        }

        override fun onObClose() {
            activity.showPraiseDialog()
        }

        override fun onVideoComplete() {}
        override fun onSkippedVideo() {
            UMPostUtils.onEvent(activity.applicationContext, "main_chaping_skip")
        }
    }


    // 开关打开且未评价时，每天最多弹出一次评价弹窗
    private fun showPraiseDialog() {
        // Any praise-switch value other than 1 disables the dialog entirely.
        if (PreferenceHelper.getPraiseSwitch(applicationContext) != 1) {
            return
        }

        // A yyyyMMdd number written when the dialog closes; 0 means it was never closed.
        val lastCloseDate = PreferenceHelper.getLastRunTime(applicationContext)

        val date = Date(System.currentTimeMillis())
        val dateInt =dateFormat.format(date).toLong()

        // Once the flag is true after a thumb-up, rating or complaint, the dialog stays hidden on
        // every later call.
        if (!PreferenceHelper.getShowThumbup(applicationContext)) {
            // If the dialog was closed today, dateInt equals lastCloseDate and nothing shows; on
            // the next day dateInt is larger, so it shows again.
            if (lastCloseDate != 0L && dateInt <= lastCloseDate) {
                return
            }

             val dialog = PraiseDialog(this,
                object : PraiseDialog.PraiseListener {
                    // Stores whatever thumbed-up state the dialog reports, so a false value lets
                    // the dialog appear on later days.
                    override fun onThumbedUpChanged(thumbedUp: Boolean) {
                        PreferenceHelper.setShowThumbup(applicationContext, thumbedUp)
                    }

                    override fun onRate() {
                        PreferenceHelper.setShowThumbup(applicationContext, true)
                    }

                    override fun onComplain() {
                        PreferenceHelper.setShowThumbup(applicationContext, true)
                    }

                    // Only closing records today's date; rating or complaining sets the permanent
                    // flag instead.
                    override fun onClose() {
                        val date = Date(System.currentTimeMillis())
                        val dateInt = dateFormat.format(date).toLong()
                        PreferenceHelper.setLastRunTime(applicationContext, dateInt)
                    }
                })
            dialog.show()
        }
    }


    // 初始化界面
    private fun initPager() {
        // initPager runs again from onActivityResult. This guard keeps the fragment list from
        // getting a second ListImgFragment, and a second run from adding another page listener
        // or handling the launch intent again.
        val firstRun = listFragment == null
        if (firstRun) {
            // A recreated activity takes back the page its fragment manager restored, the one
            // the pager shows.
            listFragment = supportFragmentManager.fragments.filterIsInstance<ListImgFragment>().firstOrNull() ?: ListImgFragment()
            fragments.add(listFragment!!)
        }
        // The adapter is rebuilt on every run, but over the same fragments and titles lists.
        binding.viewPager.adapter = MyPagerAdapter(
            supportFragmentManager, fragments,
            titles
        )

        // Keeps the tab bar and title text in step with swipes and logs page enter and leave
        // events; position 0 counts as the gallery, any other position as the setting page.
        if (firstRun) binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                binding.settingTabLayout.currentTab = position
                binding.titleText.text = titles[position]
                if (position == 0) {
                    UMPostUtils.onFragmentResume(
                        applicationContext,
                        "onPageGalleryFragment"
                    )
                    UMPostUtils.onFragmentPause(
                        applicationContext,
                        "onPageSettingFragment"
                    )
                    UMPostUtils.onEvent(applicationContext, AppActions.galleryPageEvent())
                } else {
                    UMPostUtils.onFragmentResume(
                        applicationContext,
                        "onPageSettingFragment"
                    )
                    UMPostUtils.onFragmentPause(
                        applicationContext,
                        "onPageGalleryFragment"
                    )
                    UMPostUtils.onEvent(applicationContext, AppActions.settingPageEvent())
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // Tab taps drive the pager, while onPageSelected drives the tab bar, so both views stay on
        // the same position.
        binding.settingTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {
            }

            override fun onTabSelect(position: Int) {
                binding.viewPager.currentItem = position
            }
        })
        // Runs on every initPager call, including reruns from onActivityResult, because it comes
        // before the first-run return below.
        startFloatServiceOnUi()
        if (!firstRun) return
        // 0 means the user has not tapped initAdvLayout yet; the tap stores 1.
        val advInitState = PreferenceHelper.getAdvInitState(this)
        val channel = ChannelUtil.getUmengChannel(this)

        // 指定渠道在用户点击之前不继续处理
        if (channel != "honor" && channel != "oppo" && channel != "youpin" || advInitState != 0) {
            // && binds tighter than ||, so this runs at once for any other channel, or whenever a
            // non-zero state is stored.
            handleIntent(intent)
        } else {
            binding.initAdvLayout.visibility = View.VISIBLE
            // The tap saves the state first, so later launches skip the overlay, and starts the ad
            // SDK before handling an intent that may load an ad.
            binding.initAdvLayout.setOnClickListener {
                PreferenceHelper.setAdvInitState(this, 1)
                binding.initAdvLayout.visibility = View.GONE
                (application as MyApplication).startAdSdkIfNeeded()

                handleIntent(intent)
            }
        }
    }

    private fun initTabs() {
        // initPager runs at the end of this method, and both its page listener and the tab bar
        // index these lists by position, so they must be filled here first.
        titles.add(getString(R.string.gallery))
        titles.add(getString(R.string.setting))

        tabEntries.add(
            TabItem(
                titles[0],
                tabPressedIcons[0], tabNormalIcons[0]
            )
        )
        tabEntries.add(
            TabItem(
                titles[1],
                tabPressedIcons[1], tabNormalIcons[1]
            )
        )
        binding.settingTabLayout.setTabData(tabEntries)
        initPager()

        binding.settingImage.setOnClickListener {
            startActivity(Intent(this@MainActivity, SettingActivity::class.java))
        }
    }

    /**
     * 开屏展示
     */
    private fun handleIntent(intent: Intent?) {
        // Any exception, including a null intent hitting the !!, is printed and swallowed, so
        // neither the ad nor the praise dialog appears in that case.
        try {
            val isShowHalfSplash = intent!!.getBooleanExtra("isShowHalfSplash", false)
            // The full-screen ad needs both the ad switch and the isShowHalfSplash extra;
            // otherwise the praise dialog is tried at once.
            if (AdSwitch.isOpen(applicationContext) && isShowHalfSplash) {
                showHalfSplash()
            } else {
                showPraiseDialog()
                onNoHalfSplash()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun showHalfSplash() {
        // Posting to a view defers the load by 200 ms on the UI thread; each call puts a new
        // TT_FullVideo into fullVideo.
        binding.settingTabLayout.postDelayed({
            fullVideo = TT_FullVideo()
            // The listener keeps a reference to this activity so its callbacks can show the ad or
            // fall back to the praise dialog.
            fullVideo?.LoadTTFullVideo(
                this@MainActivity,
                "YOUR_FULL_VIDEO_SLOT_ID",
                1, FullVideoListener(this@MainActivity)
            )
        }, 200)
    }


    private fun startFloatServiceOnUi() {
        // From API 26 a background start must use startForegroundService, which obliges the
        // service to call startForeground soon after.
        runOnUiThread {
            val intent = Intent(application, FloatWindowBtnService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                application.startForegroundService(intent)
            } else {
                application.startService(intent)
            }
        }
    }


    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {

    }

    /**
     * Sends the media-changed local broadcast, then has the list fragment recheck storage.
     * listFragment is non-null once onCreate has run initPager.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(Intent(AppActions.mediaChangedAction))
        listFragment!!.checkStoragePermission()
    }


    /**
     * Asks for READ_MEDIA_IMAGES on API 33 and later and the legacy read and write pair below it,
     * both under code 112 with the same rationale; results return through
     * onRequestPermissionsResult.
     */
    fun requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            DOPermissions.getInstance().requestPermissions(
                this,
                "运行程序需要权限",
                112,
                *mediaImagePermissions
            )
        } else {
            DOPermissions.getInstance().requestPermissions(
                this,
                "运行程序需要权限",
                112,
                *storagePermissions
            )
        }

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // It dismisses the confirm dialog and reruns initPager, which rebuilds the adapter and
        // restarts the float service but skips the first-run steps.
        if (requestCode == this.requestCode) {
            UMPostUtils.onEvent(applicationContext, AppActions.permissionReturnEvent())
            ConfirmDialog.dismiss()
            initPager()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
         binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initTabs()
    }

    /**
     * A new intent goes straight to handleIntent, without the channel gate that initPager applies
     * on the first run.
     */
    override fun onNewIntent(newIntent: Intent) {
        super.onNewIntent(newIntent)
        handleIntent(newIntent)
    }

    override fun onPause() {
        super.onPause()
        // Cleared here so that a video whose cache finishes while the activity is paused is not
        // shown.
        resumed = false
        UMPostUtils.onActivityPause(applicationContext)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Passing the raw result on lets DOPermissions call back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        DOPermissions.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        UMPostUtils.onActivityResume(applicationContext)
    }

    private fun onNoHalfSplash() {}

}
