// Stand-in for the Airship SDK (com.urbanairship:urbanairship-core): the notification listener.
package com.urbanairship.push

interface NotificationListener {
    fun onNotificationPosted(notificationInfo: NotificationInfo)

    /** True when the app handled the tap itself (the message's actions then don't run). */
    fun onNotificationOpened(notificationInfo: NotificationInfo): Boolean

    fun onNotificationForegroundAction(notificationInfo: NotificationInfo, actionButtonInfo: NotificationActionButtonInfo): Boolean

    fun onNotificationBackgroundAction(notificationInfo: NotificationInfo, actionButtonInfo: NotificationActionButtonInfo)

    fun onNotificationDismissed(notificationInfo: NotificationInfo)
}
