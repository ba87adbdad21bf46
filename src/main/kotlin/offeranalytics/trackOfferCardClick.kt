/*
 * Only writes a debug log line for the click; nothing is passed to the Analytics receiver.
 */
package offeranalytics

import analytics.Analytics
import android.util.Log

/** An offer card clicked on [screenName] in [category] ("*" for none). */
fun Analytics.trackOfferCardClick(screenName: String, category: String, offerId: String) {
    Log.d("Analytics", "offer card click $screenName category=$category offer=$offerId")
}
