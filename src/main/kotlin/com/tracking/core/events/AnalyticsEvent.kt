/*
 * Each constant carries its event string in eventName, independent of the constant's own name.
 */
package com.tracking.core.events

/** The analytics events of the app's screens, by their names. */
enum class AnalyticsEvent(val eventName: String) {
    STORE_SELECTED("store_selected"),
}
