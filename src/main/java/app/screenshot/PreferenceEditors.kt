package app.screenshot

import android.content.SharedPreferences

/**
 * SharedPreferences.Editor 的统一提交
 */
object PreferenceEditors {

    // apply() writes the in-memory values at once and the file in the background.
    fun save(editor: SharedPreferences.Editor) {
        editor.apply()
    }
}
