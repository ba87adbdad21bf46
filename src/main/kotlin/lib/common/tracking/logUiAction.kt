/*
 * Turns a UI action into one debug log line.
 */
package lib.common.tracking

import android.util.Log
import androidx.fragment.app.Fragment
import lib.analytics.api.model.EventCategory

/** Logs a UI action on [screen] (no analytics service is wired in; see `tracking`). */
fun Fragment.logUiAction(category: EventCategory, screen: String, section: String?, itemId: String?) {
    // For COUPON on screen "deals" with no section and item "42" this prints "coupon deals
    // section=null item=42"; a null prints as the word null.
    Log.d("Analytics", "${category.name.lowercase()} $screen section=$section item=$itemId")
}
