/*
 * Each event becomes one debug log line under the Analytics tag, with null attributes printed as
 * null.
 */
package common.tracking.client.events

import android.util.Log

/** The offer screens' analytics events; no analytics service is wired in, so they go to the log. */
object OfferAnalytics {
    fun log(event: String, attributes: Map<String, String?>) {
        Log.d("Analytics", "$event $attributes")
    }
}
