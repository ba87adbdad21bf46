/*
 * Configures Airship once it is ready and reports push notification activity to Analytics. When
 * Airship calls onAirshipReady, the class turns on location updates and syncs the push opt-in with
 * the system notification setting. It also routes deep links into FDHomeActivity, registers a
 * notification channel and itself as the notification listener, and marks the channel with a
 * deep-link attribute and a tag. The listener callbacks then log an event for each posted and each
 * opened notification, while button actions and dismissals are ignored.
 */
package com.caltano.fd.data

import analytics.Analytics

import android.content.Intent
import android.net.Uri

import androidx.annotation.Keep
import androidx.core.app.NotificationManagerCompat

import com.caltano.fd.home.FDHomeActivity
import com.urbanairship.Autopilot
import com.urbanairship.UAirship
import com.urbanairship.location.AirshipLocationManager
import com.urbanairship.push.NotificationActionButtonInfo
import com.urbanairship.push.NotificationInfo

import com.urbanairship.push.notifications.NotificationChannelCompat as NotificationChannelConfig

import com.urbanairship.push.NotificationListener as PushNotificationListener

/**
 * Keeps this class intact through code shrinking.
 */
@Keep
class SwiftlyAutoPilot : Autopilot(), PushNotificationListener {

    override fun onAirshipReady(airship: UAirship) {
        AirshipLocationManager.shared().isLocationUpdatesEnabled = true
        AirshipLocationManager.shared().isBackgroundLocationAllowed = true
        // The opt-in mirrors whether the app's notifications are enabled in system settings at the
        // moment this runs.
        airship.getPushManager().setUserNotificationsEnabled(
            NotificationManagerCompat.from(
                UAirship.getApplicationContext()
            ).areNotificationsEnabled()
        )
        airship.setDeepLinkListener {
            // The activity is started from the application context, so FLAG_ACTIVITY_NEW_TASK is
            // required. The link becomes the intent data, and returning true reports the link as
            // handled.
            UAirship.getApplicationContext().startActivity(
                Intent(UAirship.getApplicationContext(), FDHomeActivity::class.java)
                    .setData(Uri.parse(it))
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            true
        }
        val uaChannel: NotificationChannelConfig = NotificationChannelConfig("urbanAirshipChannel", "General", 3)
        airship.getPushManager().getNotificationChannelRegistry().createNotificationChannel(uaChannel)
        airship.getPushManager().setNotificationListener(this)
        airship.getChannel().editAttributes()
            .setAttribute("swiftly_deep_link_version", 1)
            .apply()

        airship.getChannel().editTags()
            .addTag("loyalty_enabled")
            .apply()
    }

    override fun onNotificationOpened(notificationInfo: NotificationInfo): Boolean {
        // Takes the action value under the first key present, checked in this order. With neither
        // key, deepLink is null and only the notification id is logged.
        var deepLink = notificationInfo.getMessage().getActions().let {
            if (it.containsKey("^d")) {
                it["^d"]
            } else if (it.containsKey("deep_link_action")) {
                it["deep_link_action"]
            } else null
        }

        deepLink?.getString()?.let { deepLinkString ->
            val uri = Uri.parse(deepLinkString)
            // A query parameter named deep_link is renamed because the event map already has a
            // deep_link key and in map addition the right-hand entries win. For example,
            // ?deep_link=a&id=5 adds QUERY_PARAMETER_deep_link=a and id=5, and a parameter without
            // a value maps to an empty string.
            val params = uri.queryParameterNames.associate {
                (if (it == "deep_link") "QUERY_PARAMETER_deep_link" else it) to (uri.getQueryParameter(it) ?: "")
            }
            Analytics.logEvent(
                "push_notification_tapped", mapOf(
                    "push_notification_id" to notificationInfo.getNotificationId().toString(),
                    "deep_link" to deepLinkString
                ) + params
            )
        } ?: Analytics.logEvent(
            "push_notification_tapped", mapOf(
                "push_notification_id" to notificationInfo.getNotificationId().toString()
            )
        )
        // Returning false does not consume the open event.
        return false
    }

    override fun onNotificationPosted(notificationInfo: NotificationInfo) {
        Analytics.logEvent("push_notification_received", mapOf("push_notification_id" to notificationInfo.getNotificationId().toString()))
    }

    /**
     * Button actions are not logged, and the foreground one returns false.
     */
    override fun onNotificationForegroundAction(
        notificationInfo: NotificationInfo,
        actionButtonInfo: NotificationActionButtonInfo
    ): Boolean = false

    override fun onNotificationBackgroundAction(
        notificationInfo: NotificationInfo,
        actionButtonInfo: NotificationActionButtonInfo
    ) = Unit

    override fun onNotificationDismissed(notificationInfo: NotificationInfo) = Unit
}
