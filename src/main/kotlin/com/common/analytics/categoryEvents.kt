/*
 * Each event function writes one debug log line tagged "Analytics" with the event name and its
 * arguments.
 */
package com.common.analytics

import analytics.Analytics
import android.util.Log

fun Analytics.logCategoryViewed(categoryId: String) {
    Log.d("Analytics", "category_viewed $categoryId")
}

fun Analytics.logOfferCardClicked(screenName: String, categoryId: String?, offerId: String) {
    Log.d("Analytics", "offer_card_clicked $screenName category=$categoryId offer=$offerId")
}

fun Analytics.logSortOrderChanged(categoryId: String, sortOrder: String, previousSortOrder: String?) {
    // A null previousSortOrder prints as "null", e.g. "sort_order_changed 12 null -> price".
    Log.d("Analytics", "sort_order_changed $categoryId $previousSortOrder -> $sortOrder")
}
