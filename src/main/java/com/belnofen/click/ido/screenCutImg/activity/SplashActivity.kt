/*
 * Runs the launch splash. On first run it asks for privacy consent, then either runs a skip
 * countdown or polls until the ad SDK is ready before configuring the splash ad. canNavigate is a
 * two-step gate: navigateToMain leaves only when the gate is armed, and a call made while paused
 * only arms it, so the navigation is deferred until onResume. If the SDK never becomes ready, the
 * poll arms the gate and navigates by itself. MainActivity is started only for icon launches and
 * is told whether the half splash was shown.
 */
package com.belnofen.click.ido.screenCutImg.activity

import splash.SplashAdCallback
import splash.SplashViewBuilder

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.zenvivel.toutiaolibrary.TTManagerHolder
import com.zenvivel.umlibrary.UMPostUtils
import com.vallelia.oneclick.screenCutImg.R
import com.belnofen.click.ido.screenCutImg.MyApplication

import app.privacy.PrivacyDialog
import app.screenshot.AppActions
import app.screenshot.PreferenceHelper
import app.switchmodel.SwitchModelManager

import config.SplashConfigHelper

class SplashActivity : BaseActivity() {

    private var adContainer: FrameLayout? = null
    private var logoIcon: ImageView? = null
    private var skipText: TextView? = null

    /**
     * False while paused and before the first onResume. A navigateToMain call in that window sets
     * it instead of leaving, and onResume then performs the deferred navigation.
     */
    private var canNavigate = false
    private var isIconLaunch = true
    /**
     * Set only when the skip countdown starts, then passed on to MainActivity.
     */
    private var showHalfSplash = false
    /**
     * Starts at 3, so the label reads 3, 2, 1 and navigation happens about two seconds after the
     * countdown starts.
     */
    private var skipCountdown = 3
    private var countdownStarted = false
    /**
     * Retries of the SDK poll, capped at five.
     */
    private var sdkCheckCount = 0

    private val mainHandler = Handler(Looper.getMainLooper())
    private var countdownRunnable: Runnable? = null
    private var sdkCheckRunnable: Runnable? = null

    // 开屏广告
    private val adSplashView = SplashViewBuilder(this)
        .setAppId("YOUR_APP_ID")
        .setSlotId("YOUR_SLOT_ID")
        .setCodeId("YOUR_CODE_ID")
        .setTimeout(3)
        .setSupportSkip(false)
        .setCallback(object : SplashAdCallback {
            // Every callback except onShow goes to navigateToMain, so an error, a dismissal, a
            // success or a click all end the splash, subject to the canNavigate gate.
            override fun onError() {
                navigateToMain()
            }

            override fun onDismiss() {
                navigateToMain()
            }

            override fun onSuccess() {
                navigateToMain()
            }

            // If the click pauses this activity, the gate defers leaving until onResume.
            override fun onClick() {
                navigateToMain()
            }

            override fun onShow() {
            }
        })

    private fun initSdkCheckRunnable() {
        // Creates the runnable only when none exists, so each retry in checkSdkReady reposts the
        // same instance.
        sdkCheckRunnable ?: Runnable { checkSdkReady() }.also { sdkCheckRunnable = it }
    }

    private fun checkSdkReady() {
        // The checks run at 0.5, 1, 1.5, 2, 2.5 and 3 s after startSplash; at the sixth check
        // sdkCheckCount is 5, so the splash gives up about 3 s in.
        if (TTManagerHolder.getIsSdkReady()) {
            // SDK 已就绪，配置广告插槽
            val isSplashEnabled = SplashConfigHelper.isSplashEnabled(applicationContext)
            if (!isSplashEnabled) {
                Log.e("SplashActivity", "SplashActivity IS OFF")
            }
            // When the splash config is off, the slots are null and the logo is hidden.
            val slots = if (isSplashEnabled) SplashConfigHelper.getSlots(applicationContext) else null
            adSplashView.setHideLogo(!isSplashEnabled)
            adSplashView.setSlots(slots)
            // This branch does not navigate by itself; leaving depends on the ad view's callbacks.
            SwitchModelManager.get().auxStore.start()
        } else {
            // SDK 尚未初始化完成，重试
            if (sdkCheckCount >= 5) {
                // Arms the gate first so that the following call leaves at once instead of only
                // arming it.
                canNavigate = true
                navigateToMain()
            } else {
                sdkCheckCount++
                mainHandler.postDelayed(sdkCheckRunnable!!, 500)
            }
        }
    }

    private fun navigateToMain() {
        if (canNavigate) {
            // A launch with isIcon false finishes without opening MainActivity.
            if (isIconLaunch) {
                val mainIntent = Intent(this, MainActivity::class.java)
                mainIntent.putExtra("isShowHalfSplash", showHalfSplash)
                startActivity(mainIntent)
            }
            finish()
        } else {
            canNavigate = true
        }
    }

    private fun startSplash() {
        val eventMap = HashMap<String, String>()
        if (isIconLaunch) {
            eventMap["splash"] = "isIcon"
        } else {
            eventMap["splash"] = "noIcon"
        }
        UMPostUtils.onEventMap(applicationContext, AppActions.splashEvent(), eventMap)
        UMPostUtils.onEvent(applicationContext, "splash_activity_create")

        // The half splash replaces the SDK poll entirely. countdownStarted stops a second
        // startSplash call from posting the poll twice.
        if (SplashConfigHelper.shouldShowHalfSplash(this)) {
            showSkipCountdown()
        } else if (!countdownStarted) {
            countdownStarted = true
            mainHandler.postDelayed(sdkCheckRunnable!!, 500)
        }
    }

    private fun showSkipCountdown() {
        try {
            showHalfSplash = true
            skipText?.text = "跳过$skipCountdown"
            skipText?.setOnClickListener { onSkipClick(it) }
            countdownRunnable = Runnable { onCountdownTick() }
            // The first tick runs at once and keeps the starting value on the label; later ticks
            // are one second apart.
            mainHandler.post(countdownRunnable!!)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure while setting up the countdown ends the splash instead of leaving it
            // stuck.
            navigateToMain()
        }
    }

    private fun onSkipClick(view: View) {
        // Disabled so repeated taps cannot stack navigations; removing the pending tick stops the
        // countdown from navigating again.
        skipText?.isEnabled = false
        mainHandler.removeCallbacks(countdownRunnable!!)
        navigateToMain()
    }

    private fun onCountdownTick() {
        // Stops at 1 rather than 0, so the label never shows 0.
        if (skipCountdown == 1) {
            mainHandler.removeCallbacks(countdownRunnable!!)
            navigateToMain()
        } else {
            skipCountdown--
            skipText?.text = "跳过$skipCountdown"
            mainHandler.postDelayed(countdownRunnable!!, 1000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // Counts as an icon launch when the extra is absent.
        isIconLaunch = intent.getBooleanExtra("isIcon", true)

        adContainer = findViewById(com.google.android.material.R.id.container)
        logoIcon = findViewById(R.id.logo_icon)
        skipText = findViewById(R.id.splash_skip)

        initSdkCheckRunnable()

        adSplashView.setContainer(adContainer)

        // 绑定开屏位
        SwitchModelManager.get().auxStore.bind(adSplashView)

        // 隐私政策检查
        val policyState = PreferenceHelper.getPolicyState(applicationContext)
        // Only state 0 shows the dialog. Agreeing stores 1, so later launches go straight to
        // startSplash; refusing ends the process.
        if (policyState == 0) {
            val privacyDialog = PrivacyDialog(this, getString(R.string.privacy_text))
            privacyDialog.setListener(object : PrivacyDialog.PrivacyListener {
                override fun onAgree() {
                    PreferenceHelper.setPolicyState(applicationContext, 1)
                    UMPostUtils.submitPolicyGrant(applicationContext, true)
                    (application as MyApplication).initSdks()
                    startSplash()
                }

                override fun onRefuse() {
                    UMPostUtils.submitPolicyGrant(applicationContext, false)
                    UMPostUtils.onKillProcess(applicationContext)
                }
            })
            privacyDialog.show()
        } else {
            startSplash()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is not passed to super.onKeyDown, so the default back handling does not start from
        // this key press.
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            false
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onPause() {
        super.onPause()
        // Any navigation requested while paused only re-arms the gate and waits for onResume.
        canNavigate = false
        UMPostUtils.onActivityPause(this)
    }

    override fun onResume() {
        super.onResume()
        // A navigation requested while paused set the gate, so it runs now. On the first resume
        // the gate is still false and is only armed.
        if (canNavigate) {
            navigateToMain()
        }
        canNavigate = true
        UMPostUtils.onActivityResume(this)
    }
}
