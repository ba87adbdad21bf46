/*
 * Contract for analytics loggers: they log events, set lasting global attributes and report their
 * name.
 */
package analytics

/** A sink of analytics events: events with their attributes, plus global attributes for every later event. */
interface AnalyticsEventLogger {
    fun logEvent(eventName: String, attrs: Map<String, String>)

    fun setGlobalAttribute(attrName: String, attrValue: String)

    fun name(): String
}
