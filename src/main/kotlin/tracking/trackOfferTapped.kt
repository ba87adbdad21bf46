/*
 * Writes an offer tap to the debug log under Analytics; a null category prints as "null".
 */
package tracking

import analytics.Analytics
import android.util.Log

/** An offer card tapped on [screenName] (in [category] when there is one). */
fun Analytics.trackOfferTapped(screenName: String, category: String?, offerId: String) {
    Log.d("Analytics", "offer tapped $screenName category=$category offer=$offerId")
}
