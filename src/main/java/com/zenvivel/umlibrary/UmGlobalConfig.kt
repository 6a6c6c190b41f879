/*
 * Stores one last-run timestamp as a Long in private shared preferences, shared by the getter and
 * saver below.
 */
package com.zenvivel.umlibrary

import android.content.Context

object UmGlobalConfig {


    private val PREFS_FILE = "UM_config"
    private val LastRunTime = "last_run_time"

    fun getLastRunTime(cxt: Context):Long {
        // Returns 0 until a time has been saved.
        return cxt.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).getLong(LastRunTime, 0)
    }

    fun saveLastRunTime(cxt: Context, time: Long) {
        // apply commits to disk asynchronously, but later reads in this process see the new value
        // at once.
        cxt.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).edit()
            .putLong(LastRunTime, time).apply()
    }

}
