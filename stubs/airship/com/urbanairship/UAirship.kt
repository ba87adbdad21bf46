// Stand-in for the Airship SDK (com.urbanairship:urbanairship-core): UAirship, the SDK's instance,
// with the members this app calls. Airship's servers are the backend stand-in: the app's string
// resource `api_base_url`.
package com.urbanairship

import android.app.Application
import android.content.Context
import com.urbanairship.channel.AirshipChannel
import com.urbanairship.messagecenter.MessageCenter
import com.urbanairship.push.PushManager

/** Opens a deep link; true when the listener handled it. */
fun interface DeepLinkListener {
    fun onDeepLink(deepLink: String): Boolean
}

class UAirship private constructor(private val application: Application) {

    private val pushManager = PushManager(application)
    private val channel = AirshipChannel()
    private var deepLinkListener: DeepLinkListener? = null

    /** The server the SDK talks to (inbox, channel). */
    internal val serverUrl: String =
        application.getString(application.resources.getIdentifier("api_base_url", "string", application.packageName))

    fun getPushManager(): PushManager = pushManager

    fun getChannel(): AirshipChannel = channel

    fun setDeepLinkListener(listener: DeepLinkListener?) {
        deepLinkListener = listener
    }

    fun getDeepLinkListener(): DeepLinkListener? = deepLinkListener

    companion object {
        @Volatile
        private var instance: UAirship? = null

        @JvmStatic
        fun isFlying(): Boolean = instance != null

        /**
         * Throws when takeOff has not run, as the SDK does, but never waits: here takeOff finishes
         * on the caller's thread, whereas the SDK's shared blocks until take-off completes.
         */
        @JvmStatic
        fun shared(): UAirship = checkNotNull(instance) { "Airship has not taken off" }

        @JvmStatic
        fun getApplicationContext(): Context = shared().application

        /** Makes the instance (and its message center), then tells [ready]. */
        @JvmStatic
        fun takeOff(application: Application, ready: (UAirship) -> Unit) {
            val airship = UAirship(application)
            instance = airship
            MessageCenter.start(airship)
            ready(airship)
        }
    }
}
