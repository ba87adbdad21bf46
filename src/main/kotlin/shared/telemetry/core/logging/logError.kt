package shared.telemetry.core.logging

/** Logs an error [message] with its [map] of details (the analytics error log). */
fun logError(message: String, map: Map<String, String> = emptyMap()) = analytics.logError(message, map)
