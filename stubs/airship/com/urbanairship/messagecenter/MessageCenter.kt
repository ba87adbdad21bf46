// Stand-in for the Airship SDK (com.urbanairship:urbanairship-messagecenter): the message center, its
// inbox and its messages. The inbox's messages come from Airship's server (here the backend stand-in:
// GET <server>messages?tags=<the channel's tags>), fetched on a background thread.
package com.urbanairship.messagecenter

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.urbanairship.UAirship
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject

class MessageCenter private constructor(airship: UAirship) {
    private val inbox = Inbox(airship)

    fun getInbox(): Inbox = inbox

    companion object {
        @Volatile
        private var instance: MessageCenter? = null

        @JvmStatic
        fun shared(): MessageCenter = checkNotNull(instance) { "Airship has not taken off" }

        internal fun start(airship: UAirship) {
            instance = MessageCenter(airship)
        }
    }
}

/** Told each time the inbox has been refreshed (whether the server could be reached or not). */
fun interface InboxListener {
    fun onInboxUpdated()
}

class Message(val messageId: String, private val title: String, private val sentDate: String) {
    fun getTitle(): String = title

    /**
     * Returns the server's string, where the SDK returns a Date, so sorting by it compares text.
     */
    fun getSentDate(): String = sentDate
}

class Inbox internal constructor(private val airship: UAirship) {
    private val listeners = CopyOnWriteArrayList<InboxListener>()
    private val main = Handler(Looper.getMainLooper())

    @Volatile
    private var messages: List<Message> = emptyList()

    fun addListener(listener: InboxListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: InboxListener) {
        listeners.remove(listener)
    }

    fun getMessages(): List<Message> = messages

    /** Refreshes the messages from the server, then tells the listeners on the main thread. */
    fun fetchMessages() {
        Thread {
            try {
                val tags = URLEncoder.encode(airship.getChannel().getTags().joinToString(","), "UTF-8")
                val connection = URL("${airship.serverUrl}messages?tags=$tags").openConnection() as HttpURLConnection
                val body = connection.inputStream.bufferedReader().use { it.readText() }
                val list = JSONObject(body).getJSONArray("messages")
                messages = (0 until list.length()).map { list.getJSONObject(it) }
                    .map { Message(it.getString("messageId"), it.getString("title"), it.getString("sentDate")) }
            } catch (e: Exception) {
                Log.w("Airship", "inbox refresh failed: $e")
            }
            main.post { listeners.forEach { it.onInboxUpdated() } }
        }.start()
    }
}
