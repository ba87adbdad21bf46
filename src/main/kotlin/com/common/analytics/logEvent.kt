/*
 * Writes a debug log line for an event sent by a fragment.
 */
package com.common.analytics

import android.util.Log
import androidx.fragment.app.Fragment
import com.tracking.core.events.AnalyticsEvent

/** Logs [event] of this screen with its [value] (as the other analytics calls of the app do). */
fun Fragment.logEvent(event: AnalyticsEvent, value: String) {
    // javaClass.simpleName names the concrete fragment subclass, so the line shows which screen
    // sent it.
    Log.d("Analytics", "${event.eventName} ${javaClass.simpleName} $value")
}
