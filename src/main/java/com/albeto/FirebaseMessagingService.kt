/*
 * Shows a local notification for each received push message that carries a notification payload,
 * copying its title and body.
 */
package com.albeto

import com.google.firebase.messaging.RemoteMessage

import io.karn.notify.Notify

class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        // Messages without a notification part, such as data-only ones, produce nothing.
        message.notification?.let {
            Notify.with(this)
                .content {
                    this.title = it.title
                    this.text = it.body
                }.show()
        }
    }

}
