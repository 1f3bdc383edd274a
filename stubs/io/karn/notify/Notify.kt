// Stand-in for the Notify library (io.karn.notify), which no registry serves: posts a plain Android
// notification with the title and text that content { } sets.
package io.karn.notify

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat

class Notify private constructor(private val context: Context) {

    class Content {
        var title: CharSequence? = null
        var text: CharSequence? = null
    }

    private val content = Content()

    fun content(init: Content.() -> Unit): Notify {
        content.init()
        return this
    }

    /** Posts the notification and returns its id. */
    fun show(): Int {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL, "Notifications", NotificationManager.IMPORTANCE_DEFAULT))
        }
        val notification = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(content.title)
            .setContentText(content.text)
            .setAutoCancel(true)
            .build()
        val id = nextId++
        manager.notify(id, notification)
        return id
    }

    companion object {
        private const val CHANNEL = "notify_default"
        private var nextId = 1

        fun with(context: Context): Notify = Notify(context)
    }
}
