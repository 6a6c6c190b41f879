// Stand-in for the analytics library's event helper (the analytics SDK is not served and sends
// nothing here): every call only logs.
package com.zenvivel.umlibrary

import android.content.Context
import android.util.Log

/**
 * Each method writes one debug line tagged UMPostUtils; the context and app key are never read.
 */
object UMPostUtils {

    private const val TAG = "UMPostUtils"

    fun preInit(cxt: Context, appKey: String, channel: String?) {
        Log.d(TAG, "preInit channel=$channel")
    }

    fun init(cxt: Context) {
        Log.d(TAG, "init")
    }

    fun submitPolicyGrant(cxt: Context, granted: Boolean) {
        Log.d(TAG, "submitPolicyGrant $granted")
    }

    fun onKillProcess(cxt: Context) {
        Log.d(TAG, "onKillProcess")
    }

    fun onEvent(cxt: Context, eventId: String) {
        Log.d(TAG, "onEvent $eventId")
    }

    fun onEventMap(cxt: Context, eventId: String, map: Map<String, String>) {
        Log.d(TAG, "onEventMap $eventId $map")
    }

    fun onActivityResume(cxt: Context) {
        Log.d(TAG, "onActivityResume")
    }

    fun onActivityPause(cxt: Context) {
        Log.d(TAG, "onActivityPause")
    }

    fun onFragmentResume(cxt: Context, pageName: String) {
        Log.d(TAG, "onFragmentResume $pageName")
    }

    fun onFragmentPause(cxt: Context, pageName: String) {
        Log.d(TAG, "onFragmentPause $pageName")
    }
}
