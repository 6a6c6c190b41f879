/*
 * Obtains screen-capture consent, passes it to FloatWindowBtnService, then finishes. Above API 33
 * it asks the system every time. On API 33 and below it reuses a consent Intent already stored on
 * MyApplication, feeding it through onActivityResult as if it were freshly granted. A granted
 * result is stored on MyApplication and sent to the service as intent_data and intent_code extras,
 * while a refusal or missing data only finishes the activity.
 */
package com.belnofen.click.ido.screenCutImg.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Bundle
import com.vallelia.oneclick.screenCutImg.R
import com.belnofen.click.ido.screenCutImg.MyApplication
import com.belnofen.click.ido.screenCutImg.service.FloatWindowBtnService
import app.screenshot.AppActions

class MediaProjectionActivity : Activity() {
    private var projectionManager: MediaProjectionManager? = null

    private fun requestScreenCapture() {
        // The comparison is strictly greater, so API 33 itself takes the reuse branch; above it,
        // any stored projectionIntent is ignored.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            projectionManager =
                application.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            startActivityForResult(
                projectionManager!!.createScreenCaptureIntent(),
                AppActions.screenCaptureRequestCode()
            )
            (application as MyApplication).projectionManager = projectionManager
        } else {
            val application = application as MyApplication
            if (application.projectionIntent == null) {
                //这里就是调用系统截屏的地方
                projectionManager =
                    getApplication().getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
                startActivityForResult(
                    projectionManager!!.createScreenCaptureIntent(),
                    AppActions.screenCaptureRequestCode()
                )
                application.projectionManager = projectionManager
            } else {
                // The stored consent goes to the service as a fresh result would.
                onActivityResult(AppActions.screenCaptureRequestCode(), RESULT_OK, application.projectionIntent)
            }
        }
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_get_media)
        requestScreenCapture()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == AppActions.screenCaptureRequestCode()) {
            // A cancelled dialog returns a code other than RESULT_OK, and both that and null data
            // fall to the else branch, which only finishes.
            if (resultCode == RESULT_OK && data != null) {
                val application = getApplication() as MyApplication
                application.projectionIntent = data

                // From API 26 the service is started in foreground form, and the activity finishes
                // only after the start call has been made.
                runOnUiThread(Runnable {
                    val intent = Intent(application, FloatWindowBtnService::class.java)
                    intent.putExtra("intent_data", data)
                    intent.putExtra("intent_code", resultCode)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        application.startForegroundService(intent)
                    } else {
                        application.startService(intent)
                    }
                    finish()
                })
            } else {
                finish()
            }
        }
    }
}
