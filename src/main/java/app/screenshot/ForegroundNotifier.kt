/*
 * Posts and removes the app's persistent screenshot notification through
 * NotificationManagerCompat. show stores the context, makes sure an enabled channel exists on API
 * 26+, builds a custom-layout notification and posts it under one fixed id. cancel and
 * isChannelEnabled rely on that stored context, so show must run first. getNotification returns
 * null until show has built a notification.
 */
package app.screenshot

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.RemoteViews

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.vallelia.oneclick.screenCutImg.R

/**
 * 截屏常驻通知的显示与取消
 */
@SuppressLint("StaticFieldLeak")
object ForegroundNotifier {

    // 定义通道
    private var channel: NotificationChannel? = null

    // 定义通知id
    private var NOTIFICATION_ID: Int = 8

    // 定义通知
    private var notification: Notification? = null

    // 保存的上下文
    private var appContext: Context? = null

    // 渠道是否可用
    @RequiresApi(Build.VERSION_CODES.O)
    private fun isChannelEnabled(): Boolean {
        // The !! throws if show has not stored a context yet.
        val notificationManager = NotificationManagerCompat.from(appContext!!)
        val mChannel = notificationManager.getNotificationChannel(AppActions.notificationChannelId())
        // A missing channel and one set to IMPORTANCE_NONE both count as disabled, and either
        // sends show down the creation path.
        return mChannel != null && mChannel.importance != NotificationManager.IMPORTANCE_NONE
    }

    // 显示常驻通知
    fun show(context: Context, isClick: Boolean) {
        appContext = context
        // 创建通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!isChannelEnabled()) {
                // The NotificationChannel object is built once and reused on later calls.
                if (null == channel) {
                    channel = NotificationChannel(AppActions.notificationChannelId(), "截屏通知", NotificationManager.IMPORTANCE_DEFAULT)
                }
                channel?.enableLights(false)
                channel?.setSound(null, null)
                val nm = NotificationManagerCompat.from(context.applicationContext)
                nm.createNotificationChannel(channel!!)
            }
        }

        val builder = NotificationCompat.Builder(context.applicationContext, AppActions.notificationChannelId())
        builder.setOngoing(true)
        builder.setSmallIcon(R.drawable.notification_icon)
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
        builder.setChannelId(AppActions.notificationChannelId())
        builder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
        // 添加点击事件
        if (isClick) {
            // 创建广播来处理点击事件
            val intent = Intent(AppActions.floatControlAction)
            intent.putExtra("flag", 2)
            // From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is used
            // there.
            val pendingFlags = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_IMMUTABLE
            }
            // Request code 0 and the same intent mean every call resolves to the same
            // PendingIntent.
            val pendingIntent = PendingIntent.getBroadcast(appContext!!.applicationContext, 0, intent, pendingFlags)

            // 创建自定义布局的远程视图，并设置点击事件
            val remoteViews = RemoteViews(context.applicationContext.packageName, R.layout.notification_layout)
            remoteViews.setOnClickPendingIntent(R.id.notification_img, pendingIntent)
            builder.setStyle(NotificationCompat.DecoratedCustomViewStyle()).setTicker("").setCustomContentView(remoteViews).setAutoCancel(false)
        } else {
            // Without a click action the alternate layout is used and no PendingIntent is
            // attached.
            val remoteViews = RemoteViews(context.packageName, R.layout.notification_layout_null)
            builder.setStyle(NotificationCompat.DecoratedCustomViewStyle()).setTicker("").setCustomContentView(remoteViews).setAutoCancel(false)
        }

        notification = builder.build()
        // Plain assignment replaces whatever flags build() set, leaving only ongoing and no-clear,
        // so the user cannot swipe the notification away.
        notification!!.flags = Notification.FLAG_ONGOING_EVENT or Notification.FLAG_NO_CLEAR

        val notificationManager = NotificationManagerCompat.from(context.applicationContext)
        // Reusing NOTIFICATION_ID (8) makes a repeated show replace the posted notification
        // instead of adding another.
        notificationManager.notify(NOTIFICATION_ID, notification!!)

    }

    // 取消所有通知
    fun cancel() {
        // cancelAll removes every notification this app has posted, not only the one with
        // NOTIFICATION_ID.
        val notificationManager = NotificationManagerCompat.from(appContext!!)
        notificationManager.cancelAll()
    }

    // 供外部提取notification使用
    fun getNotification(): Notification? {
        return notification
    }

    // 供外部提取notificationID使用
    fun getNotificationId(): Int {
        return NOTIFICATION_ID
    }

}
