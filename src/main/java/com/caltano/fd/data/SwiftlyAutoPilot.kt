package com.caltano.fd.data

import analytics.Analytics

import android.content.Intent
import android.net.Uri

import androidx.annotation.Keep
import androidx.core.app.n_2

import com.caltano.fd.main.MainActivity
import com.urbanairship.Autopilot
import com.urbanairship.UAirship
import com.urbanairship.location.AirshipLocationManager
import com.urbanairship.push.NotificationActionButtonInfo
import com.urbanairship.push.NotificationInfo

import notification.NotificationChannelConfig

import push.PushNotificationListener

@Keep
class SwiftlyAutoPilot : Autopilot(), PushNotificationListener {

    override fun onAirshipReady(airship: UAirship) {
        AirshipLocationManager.shared().isLocationUpdatesEnabled = true
        AirshipLocationManager.shared().isBackgroundLocationAllowed = true
        airship.C().a0(
            n_2.c(
                UAirship.getApplicationContext()
            ).a()
        )
        airship.N {
            // This runs outside an Activity, so starting from the application context requires
            // FLAG_ACTIVITY_NEW_TASK.
            UAirship.getApplicationContext().startActivity(
                Intent(UAirship.getApplicationContext(), MainActivity::class.java)
                    .setData(Uri.parse(it))
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            true
        }
        val uaChannel: NotificationChannelConfig = NotificationChannelConfig("urbanAirshipChannel", "General", 3)
        airship.C().A().d(uaChannel)
        // Registers this object so the notification callbacks below are invoked.
        airship.C().Z(this)
        airship.m().v()
            .g("swiftly_deep_link_version", 1)
            .a()

        airship.m().y()
            .a("loyalty_enabled")
            .c()
    }

    override fun onNotificationOpened(notificationInfo: NotificationInfo): Boolean {
        // "^d" takes precedence over "deep_link_action". With neither key, the tap is logged with
        // only the notification id.
        var deepLink = notificationInfo.b().e().let {
            if (it.containsKey("^d")) {
                it["^d"]
            } else if (it.containsKey("deep_link_action")) {
                it["deep_link_action"]
            } else null
        }

        deepLink?.getString()?.let { deepLinkString ->
            val uri = Uri.parse(deepLinkString)
            // A query parameter named "deep_link" is renamed so it cannot replace the full link
            // string. With `+` the right-hand map wins, so other parameter names can still
            // override the fixed keys. Missing values become "".
            val params = uri.queryParameterNames.associate {
                (if (it == "deep_link") "QUERY_PARAMETER_deep_link" else it) to (uri.getQueryParameter(it) ?: "")
            }
            Analytics.logEvent(
                "push_notification_tapped", mapOf(
                    "push_notification_id" to notificationInfo.c().toString(),
                    "deep_link" to deepLinkString
                ) + params
            )
        } ?: Analytics.logEvent(
            "push_notification_tapped", mapOf(
                "push_notification_id" to notificationInfo.c().toString()
            )
        )
        return false
    }

    override fun onNotificationPosted(notificationInfo: NotificationInfo) {
        Analytics.logEvent("push_notification_received", mapOf("push_notification_id" to notificationInfo.c().toString()))
    }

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
