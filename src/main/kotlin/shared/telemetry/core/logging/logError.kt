package shared.telemetry.core.logging

import android.util.Log

/** Logs an error [message] with its [map] of details. */
fun logError(message: String, map: Map<String, String> = emptyMap()) {
    Log.e("Telemetry", if (map.isEmpty()) message else "$message $map")
}
