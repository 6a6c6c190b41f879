/*
 * Opens the user's mail app with a message to the given address and subject filled in, through a
 * mailto SENDTO intent; if no app can take it, the exception is only logged.
 */
package helper

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * 用邮件应用发送意见反馈
 */
object FeedbackMailer {

    fun sendFeedbackMail(activity: Activity, address: String, subject: String) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$address"))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            // 没有邮件应用
            e.printStackTrace()
        }
    }
}
