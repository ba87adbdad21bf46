// Stand-in for the Airship SDK (com.urbanairship:urbanairship-core): the push manager with the members
// this app calls, and the SDK's own handling of a posted / opened notification (the receiver that
// Android calls in the SDK; here the host calls notificationPosted / notificationOpened).
package com.urbanairship.push

import android.app.Application
import android.content.Intent
import android.net.Uri
import com.urbanairship.UAirship
import com.urbanairship.push.notifications.NotificationChannelRegistry

class PushManager internal constructor(private val application: Application) {

    private var userNotificationsEnabled = false
    private var notificationListener: NotificationListener? = null
    private val channelRegistry = NotificationChannelRegistry(application)

    fun setUserNotificationsEnabled(enabled: Boolean) {
        // This stub only stores the flag, and nothing reads it; Airship also persists it and
        // updates the channel registration.
        userNotificationsEnabled = enabled
    }

    fun getNotificationChannelRegistry(): NotificationChannelRegistry = channelRegistry

    fun setNotificationListener(listener: NotificationListener?) {
        notificationListener = listener
    }

    /** A notification was shown: the listener hears of it. */
    fun notificationPosted(info: NotificationInfo) {
        notificationListener?.onNotificationPosted(info)
    }

    /**
     * A notification was tapped: the listener hears of it and, unless it handled the tap (true),
     * the message's deep-link action (`^d`) runs: the deep-link listener opens it, else a VIEW
     * intent does.
     */
    fun notificationOpened(info: NotificationInfo) {
        // Here only the `^d` action runs and the app is not launched; Airship runs every action of
        // the message and by default starts the launcher activity.
        if (notificationListener?.onNotificationOpened(info) == true) return
        val link = info.getMessage().getActions()[DEEP_LINK_ACTION]?.getString() ?: return
        if (UAirship.shared().getDeepLinkListener()?.onDeepLink(link) == true) return
        application.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    private companion object {
        const val DEEP_LINK_ACTION = "^d"
    }
}
