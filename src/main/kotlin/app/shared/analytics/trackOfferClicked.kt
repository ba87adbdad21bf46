/*
 * Only writes a debug log line under the Analytics tag with the screen, category and offer id.
 */
package app.shared.analytics

import android.util.Log
import app.tracking.analytics.events.OfferEvents

/** An offer card clicked on [screenName] in [category]. */
fun OfferEvents.trackOfferClicked(screenName: String, category: String, offerId: String) {
    Log.d("Analytics", "offer clicked $screenName category=$category offer=$offerId")
}
