// Stand-in for the Airship SDK (com.urbanairship:urbanairship-core): a notification channel and the
// registry that creates it on the device.
package com.urbanairship.push.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

class NotificationChannelCompat(val id: String, val name: CharSequence, val importance: Int)

class NotificationChannelRegistry internal constructor(private val context: Context) {
    fun createNotificationChannel(channel: NotificationChannelCompat) {
        // Below API 26 this stub does nothing, while Airship's registry still stores the channel
        // for older devices.
        if (Build.VERSION.SDK_INT < 26) return
        context.getSystemService(NotificationManager::class.java)!!
            .createNotificationChannel(NotificationChannel(channel.id, channel.name, channel.importance))
    }
}
