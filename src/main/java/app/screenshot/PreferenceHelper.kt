/*
 * Reads and writes individual settings in one private SharedPreferences file, with each accessor
 * opening the file by name and touching a single key. Getters return a per-key default when
 * nothing is stored. Setters commit with apply(), which updates the in-memory copy at once and
 * writes to disk in the background, so a getter called right after a setter already sees the new
 * value.
 */
package app.screenshot

import android.content.Context

/**
 * tools_config 中各开关、计数与时间的读写
 */
object PreferenceHelper {

    /**
     * Renaming this file name or any key string below leaves previously stored values unreachable,
     * because values are looked up by these exact strings.
     */
    private val prefsName = "tools_config"

    private val notifiSwitchKey = "NotifiSwitch"

    private val bubbleSwitchKey = "BubbleSwitch"

    private val editSwitchKey = "EditSwitch"

    private val screenshotSoundKey = "ScreenshotSound"

    private val firstInAppKey = "FirstInApp"

    private val inAppDetailsKey = "InAppDetails"

    private val showPermissionKey = "ShowPermission"

    private val showThumbupKey = "ShowThumbup"

    private val lastRunTimeKey = "LastRunTime"

    private val showFloatPermissionKey = "ShowFloatPermission"

    private val inAppCountKey = "in_app_count"

    private val policyStateKey = "PolicyState"

    private val advInitStateKey = "AdvInitState"

    private val praiseSwitchKey = "PraiseSwitch"

    fun getBubbleSwitch(cxt: Context): Boolean {
        return cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(bubbleSwitchKey, false)
    }

    fun getInAppCount(cxt: Context): Int {
        return cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(inAppCountKey, 0)
    }

    fun getLastRunTime(cxt: Context): Long {
        // Returns 0 until setLastRunTime has stored a value.
        return cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong(lastRunTimeKey, 0)
    }

    fun getNotifiSwitch(cxt: Context): Boolean {
        // Defaults to true, so this switch counts as on before it is ever written; the edit and
        // screenshot-sound switches share this default, while the other Boolean switches default
        // to false.
        return cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(notifiSwitchKey, true)
    }

    fun getShowThumbup(cxt: Context): Boolean {
        return cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(showThumbupKey, false)
    }

    fun getEditSwitch(cxt: Context): Boolean {
        return cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(editSwitchKey, true)
    }

    /**
     * Stored as an Int, not a Boolean. Getter and setter must keep the same type, because
     * SharedPreferences throws ClassCastException when a key is read with a different type than it
     * was written with.
     */
    fun getFirstInApp(cxt: Context): Int {
        return cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(firstInAppKey, 0)
    }

    fun getScreenshotSound(cxt: Context): Boolean {
        return cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(screenshotSoundKey, true)
    }

    fun getShowFloatPermission(cxt: Context): Int {
        return cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(showFloatPermissionKey, 0)
    }

    fun getShowPermission(cxt: Context): Int {
        return cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(showPermissionKey, 0)
    }

    fun getPolicyState(cxt: Context): Int {
        return cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(policyStateKey, 0)
    }

    fun getAdvInitState(cxt: Context): Int {
        return cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(advInitStateKey, 0)
    }

    fun getPraiseSwitch(cxt: Context): Int {
        // Defaults to 1, the only Int setting here with a non-zero default; this object has no
        // setter for it, so it reads 1 unless the key is written to the same file elsewhere.
        return cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(praiseSwitchKey, 1)
    }

    fun setLastRunTime(cxt: Context, value: Long) {
        // apply() reports no failure, so a disk write error is not visible to the caller.
        cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putLong(lastRunTimeKey, value).apply()
    }

    fun setBubbleSwitch(cxt: Context, value: Boolean) {
        cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putBoolean(bubbleSwitchKey, value).apply()
    }

    fun setEditSwitch(cxt: Context, value: Boolean) {
        cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putBoolean(editSwitchKey, value).apply()
    }

    fun setFirstInApp(cxt: Context, value: Int) {
        cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putInt(firstInAppKey, value).apply()
    }

    fun setInAppCount(cxt: Context, value: Int) {
        // Stores the given count as it is; this object does no incrementing itself.
        cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putInt(inAppCountKey, value).apply()
    }

    fun setNotifiSwitch(cxt: Context, value: Boolean) {
        cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putBoolean(notifiSwitchKey, value).apply()
    }

    fun setScreenshotSound(cxt: Context, value: Boolean) {
        cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putBoolean(screenshotSoundKey, value).apply()
    }

    fun setShowFloatPermission(cxt: Context, value: Int) {
        cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putInt(showFloatPermissionKey, value).apply()
    }

    fun setShowPermission(cxt: Context, value: Int) {
        cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putInt(showPermissionKey, value).apply()
    }

    fun setPolicyState(cxt: Context, value: Int) {
        cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putInt(policyStateKey, value).apply()
    }

    fun setAdvInitState(cxt: Context, value: Int) {
        cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putInt(advInitStateKey, value).apply()
    }

    fun setShowThumbup(cxt: Context, value: Boolean) {
        cxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putBoolean(showThumbupKey, value).apply()
    }

}
