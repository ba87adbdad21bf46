// Stand-in for the Airship SDK (com.urbanairship:urbanairship-core): a shown notification, its push
// message (with the message's actions, read from the push's `com.urbanairship.actions` JSON) and a
// tapped action button.
package com.urbanairship.push

import android.os.Bundle
import com.urbanairship.actions.ActionValue
import org.json.JSONObject

class NotificationInfo(private val message: PushMessage, private val notificationId: Int, val notificationTag: String?) {
    fun getMessage(): PushMessage = message

    fun getNotificationId(): Int = notificationId
}

class PushMessage(private val pushBundle: Bundle) {
    /** The actions of the push by name. */
    fun getActions(): Map<String, ActionValue> {
        val json = pushBundle.getString(EXTRA_ACTIONS) ?: return emptyMap()
        // Malformed JSON makes JSONObject throw JSONException in this stub, while Airship's
        // PushMessage returns no actions instead.
        val actions = JSONObject(json)
        return actions.keys().asSequence().associateWith { ActionValue(actions.opt(it)) }
    }

    companion object {
        const val EXTRA_ACTIONS = "com.urbanairship.actions"
    }
}

class NotificationActionButtonInfo(val buttonId: String, val isForeground: Boolean)
