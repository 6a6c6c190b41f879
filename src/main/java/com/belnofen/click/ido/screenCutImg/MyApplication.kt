package com.belnofen.click.ido.screenCutImg

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.res.Resources
import android.media.projection.MediaProjectionManager
import android.os.Bundle
import android.util.Log

import androidx.lifecycle.ProcessLifecycleOwner

import com.zenvivel.toutiaolibrary.TTManagerHolder
import com.zenvivel.umlibrary.UMPostUtils

import app.screenshot.PreferenceHelper

import app.switchmodel.SwitchModelManager

import util.ChannelUtil
import util.DeviceUtil

class MyApplication : Application() {

    /**
     * Lazy, so the observer is built on first use in onCreate. Listed names are simple class
     * names, and none of those screens ever triggers the full-screen video.
     */
    private val lifecycleObserver by lazy {
        ProcessLifecycleObserver(this).apply {
            setExcludedActivities(
                arrayOf(
                    "SplashActivity",
                    "ScreenshotPopupActivity",
                    "FullVideoActivity",
                    "PortraitADActivity",
                    "Stub_Standard_Portrait_Activity"
                )
            )
        }
    }

    /**
     * Sets the policy state to 1 while it is still 0, then initializes the SDKs
     */
    private fun initOnFirstLaunch() {
        // Only moves 0 to 1; any other stored value is kept as it is.
        if (PreferenceHelper.getPolicyState(this) == 0) {
            PreferenceHelper.setPolicyState(this, 1)
        }
        initSdks()
        startAdSdkIfNeeded()
    }

    /**
     * Initialize UMeng and TTAd SDKs
     */
    fun initSdks() {
        // Initialize UMengLibrary
        UMPostUtils.init(this)
        
        // Initialize TTManagerHolder with AD SDK
        TTManagerHolder.init(
            this,
            "YOUR_TT_APP_ID",
            true,
            false
        )
        startAdSdkIfNeeded()
    }
    override fun getResources(): Resources {
        val res = super.getResources()
        // Pins font scale to 1.0 so the system font-size setting cannot resize layouts. The update
        // is skipped when the scale is already 1.0.
        if (res != null && res.configuration.fontScale != 1.0f) {
            res.configuration.apply {
                fontScale = 1.0f
            }.let {
                res.updateConfiguration(it, res.displayMetrics)
            }
        }
        return res
    }


    /**
     * Start AD SDK if conditions are met
     */
    fun startAdSdkIfNeeded() {

        // 获取存储的协议状态
        val policyState = PreferenceHelper.getPolicyState(this)

        // 获取当前设备的品牌
        val brand = DeviceUtil.getBrand(this)

        // Other brands skip this check and go straight to the readiness test below.
        when (brand) {
            // On these brands nothing is started while the policy state is 0
            "youpin", "oppo", "honor" -> if (policyState == 0) return
        }

        // Check if conditions are met to initialize the SDK
        if (!TTManagerHolder.getIsSdkReady() && SwitchModelManager.getInstance().isEnabled(this)) {
            // Skipped when the SDK already reports ready or the switch is disabled for this
            // context.
            TTManagerHolder.start()
        }
    }

    override fun onCreate() {
        super.onCreate()

        // Register lifecycle observer
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)

        // Get the channel using the ChannelUtil class
        val channel = ChannelUtil.getUmengChannel(this)

        // Initialize UMengLibrary during app startup
        UMPostUtils.preInit(
            this,  // 使用 Application Context
            "YOUR_UMENG_APP_KEY", // Umeng App Key
            channel // Dynamically use the channel from ChannelUtil
        )

        // Records the latest created or resumed activity. The observer reads it on return to
        // foreground to decide whether that screen is excluded.
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
                Log.e("onActivityCreated",activity.localClassName)
                lifecycleObserver.setCurrentActivityName(activity.localClassName)
            }

            override fun onActivityResumed(activity: Activity) {
                Log.e("onActivityResumed",activity.localClassName)
                lifecycleObserver.setCurrentActivityName(activity.localClassName)
            }

            override fun onActivityDestroyed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
        })

        // Must run before initOnFirstLaunch, which reaches SwitchModelManager.isEnabled through
        // startAdSdkIfNeeded.
        SwitchModelManager.getInstance().apply {
            init2(this@MyApplication, packageName, ChannelUtil.getVersionCode(this@MyApplication), ChannelUtil.getUmengChannel(this@MyApplication))

        }
        
        // Initialize the SDKs when the privacy state is not 0
        // While the privacy state is 0, this method starts no SDK; only preInit above has run.
        if (PreferenceHelper.getPolicyState(applicationContext)!=0) {
            initOnFirstLaunch()
        }


    }


    /**
     * Kept on the Application so the value outlives any single activity; null until assigned.
     */
    var projectionManager: MediaProjectionManager? = null

    var projectionIntent: Intent? = null
}
