/*
 * Shows the explanation dialog used before storage permission is requested. show inflates the
 * layout, fills in the text and wires the confirm button to the caller's callback, and dismiss
 * closes the dialog and forgets it. There is a single instance, reached through getInstance, so
 * show and dismiss always work on the same dialog field.
 */
package helper

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.view.LayoutInflater
import android.widget.TextView
import com.vallelia.oneclick.screenCutImg.R

/**
 * 申请存储权限前的说明弹窗
 */
class StoragePermissionDialog private constructor() {

    private var dialog: AlertDialog? = null

    @SuppressLint("InflateParams")
    fun show(activity: Activity, text: String, callback: PermissionHelper.Callback) {
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_permission_layout, null, false)
        dialogView.findViewById<TextView>(R.id.permission_text).text = text
        // The button only runs the callback and does not close the dialog; closing is left to
        // dismiss.
        dialogView.findViewById<TextView>(R.id.permission_ok).setOnClickListener {
            callback.onConfirm()
        }
        dialog = AlertDialog.Builder(activity).setView(dialogView).create()
        dialog!!.show()
    }

    fun dismiss() {
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
        // Clearing the field drops the reference to the activity-bound dialog, even when the
        // dialog was already hidden.
        dialog = null
    }

    companion object {
        private val instance = StoragePermissionDialog()

        fun getInstance(): StoragePermissionDialog {
            return instance
        }
    }
}
