/*
 * Shows a two-button confirm dialog built from an inflated custom layout and passes button taps to
 * a ConfirmListener. show creates the dialog and stores it in the shared dialog field, and dismiss
 * closes that stored dialog. The button handlers only notify the listener and never close the
 * dialog, so the caller must call dismiss from onConfirm or onCancel.
 */
package app.screenshot

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.vallelia.oneclick.screenCutImg.R

object ConfirmDialog {
    /**
     * Shared by show and dismiss, and replaced on every show call.
     */
    private var dialog: AlertDialog? = null
    @SuppressLint("InflateParams")
    fun show(
        context: Context,
        titletext: String,
        messagetext: String,
        oktext: String,
        notext: String,
        listener: ConfirmListener?
    ) {
        val builder = AlertDialog.Builder(context)
        // 获取布局
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null, false)
        // 获取控件id
        val yesBtn = dialogView.findViewById<TextView>(R.id.dialog_ok)
        val noBtn = dialogView.findViewById<TextView>(R.id.dialog_no)
        val title = dialogView.findViewById<TextView>(R.id.dialog_title)
        val message = dialogView.findViewById<TextView>(R.id.dialog_message)
        // 设置内容
        title.text = titletext
        message.text = messagetext
        yesBtn.text = oktext
        noBtn.text = notext

        yesBtn.setOnClickListener {
            listener!!.onConfirm()
        }
        noBtn.setOnClickListener {
            listener!!.onCancel()
        }
        dialog = builder.setView(dialogView).create()
        // Touches outside the dialog do not close it, so a tap on a button is the expected way
        // out.
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.show()
    }

    fun dismiss() {
        // Does nothing when no dialog is stored or it is already hidden, so calling it twice is
        // harmless.
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
            dialog = null
        }
    }

    interface ConfirmListener {
        fun onConfirm()
        fun onCancel()
    }
}
