package com.caltano.fd.shell

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.caltano.fd.RunningStandIn
import com.caltano.fd.StartPath
import com.caltano.fd.find
import com.caltano.fd.home.FDHomeActivity
import com.caltano.framework.app.android.BackAndUpNavHandler
import com.caltano.framework.app.android.NavDelegate
import com.caltano.framework.data.ads.AdDataSource
import com.familydollar.R
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.testMessaging
import com.pq.prestoq.CrashPreventer
import com.pq.prestoq.pushnotifications.PushNotificationTokenService
import com.urbanairship.UAirship
import com.urbanairship.messagecenter.MessageCenter
import com.urbanairship.push.NotificationInfo
import com.urbanairship.push.PushMessage
import io.reactivex.exceptions.UndeliverableException
import launch.LaunchSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import server.pushTokens

/** Airship's push and message center, the push token, the nav handlers and the Rx crash guard. */
@RunWith(RobolectricTestRunner::class)
class ShellTest {
    @get:Rule
    val running = RunningStandIn()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * True when one log entry under the tag contains every given part, in any order.
     */
    private fun logged(vararg parts: String) = ShadowLog.getLogsForTag("Analytics").any { log -> parts.all { it in log.msg } }
    @Test
    fun pushDeepLinkOpensTheMessageCenterWithTheInboxAndItsAd() {
        LaunchSettings(app.getSharedPreferences(LaunchSettings.PREFS_NAME, Context.MODE_PRIVATE)).onboardingSeen = true
        // The push's actions JSON carries a deep link to the message center's inbox.
        val push = Bundle().apply { putString(PushMessage.EXTRA_ACTIONS, """{"^d": "fd://message_center?deep_link=inbox"}""") }
        // Posting and then opening the same notification, with id 7, yields both analytics events
        // checked below; the open also starts an activity.
        with(UAirship.shared().getPushManager()) { notificationPosted(NotificationInfo(PushMessage(push), 7, null)); notificationOpened(NotificationInfo(PushMessage(push), 7, null)) }
        assertTrue(logged("push_notification_received", "push_notification_id=7"))
        assertTrue(logged("push_notification_tapped", "push_notification_id=7", "deep_link=fd://message_center?deep_link=inbox", "QUERY_PARAMETER_deep_link=inbox"))
        // The intent started on the application by the open builds the first activity.
        val started = shadowOf(app).nextStartedActivity
        val first = Robolectric.buildActivity(FDHomeActivity::class.java, started).setup().get()
        // The navigation graph follows a deep link on a task of its own, as on a device.
        val activity = Robolectric.buildActivity(FDHomeActivity::class.java, shadowOf(first).nextStartedActivity ?: started).setup().get()
        // The wait covers both the destination and a loaded message, since the inbox fills after
        // the screen appears.
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.messageCenterFragment && "Rewards members: double points this weekend" in StartPath.texts(activity) })
        // The channel is tagged loyalty_enabled: its messages and those for everyone, not the associates'.
        assertTrue("Your weekly deals are here" in StartPath.texts(activity))
        // Messages for another tag stay out of the list.
        assertTrue("Store associates: new planogram" !in StartPath.texts(activity))
        val ads = StartPath.screen(activity)!!.requireView().requireViewById<ViewGroup>(R.id.adContainer)
        // The ad in the screen's container is found by its image's content description once it has
        // loaded.
        assertTrue(StartPath.idleUntil { ads.find(ImageView::class.java).any { it.contentDescription == "Rewards: spin to win" } })
        // An inbox refresh while offline tells of it.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // With no active network, this refresh shows the framework's no-internet dialog, matched
        // by its title string.
        MessageCenter.shared().getInbox().fetchMessages()
        assertTrue(StartPath.idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text == app.getString(R.string.swiftly_framework_no_internet_title) })
    }

    @Test
    fun thePushTokenReachesTheBackendOutsideTests() {
        // The override makes the service read the token from a test FirebaseMessaging that returns
        // fcm-token-1.
        loadKoinModules(module(override = true) { single<FirebaseMessaging> { testMessaging(app, "fcm-token-1") } })
        // Under a test run the default start skips the token; the flag off fetches and saves it.
        val skipped = Robolectric.buildService(PushNotificationTokenService::class.java, PushNotificationTokenService.createIntent(app)).create().startCommand(0, 1)
        // The default start stops itself without sending anything.
        assertTrue(shadowOf(skipped.get()).isStoppedBySelf)
        // Passing false to createIntent makes the service fetch and send the token; a distinct
        // startId keeps it apart from the first start.
        val service = Robolectric.buildService(PushNotificationTokenService::class.java, PushNotificationTokenService.createIntent(app, false)).create().startCommand(0, 2)
        // Waits until the token arrives and the service has stopped itself.
        assertTrue(StartPath.idleUntil { running.standIn.pushTokens.isNotEmpty() && shadowOf(service.get()).isStoppedBySelf })
        // Exactly one token was sent, tagged with the android platform.
        assertEquals(listOf(mapOf("token" to "fcm-token-1", "platform" to "android")), running.standIn.pushTokens)
    }
    @Test
    fun navDelegateFindsTheHandlersListedAsServices() {
        // The known nav kinds must be exactly -1 and -2.
        assertEquals(setOf(-1, -2), NavDelegate.navKinds)
        // Exactly one BackAndUpNavHandler is found.
        assertEquals(1, NavDelegate.findHandlersOfType(BackAndUpNavHandler::class.java).size)
    }
    @Test
    fun crashPreventerLogsKnownErrorsAndRethrowsOthers() {
        // A known cause wrapped in UndeliverableException is logged under its name and not thrown.
        CrashPreventer.accept(UndeliverableException(AdDataSource.OffersFetchException("offline")))
        assertTrue(logged("prevented crash", "exception_name=AdDataSource.OffersFetchException"))
        val unknown = UndeliverableException(IllegalStateException("bug"))
        // An unknown cause is rethrown as the same exception instance, which assertThrows hands
        // back for the comparison.
        assertEquals(unknown, assertThrows(UndeliverableException::class.java) { CrashPreventer.accept(unknown) })
    }
}
