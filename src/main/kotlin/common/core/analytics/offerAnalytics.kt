package common.core.analytics

import common.tracking.client.events.OfferAnalytics

/** A category's offers were shown. */
fun OfferAnalytics.viewedCategories(category: String) = log("viewed_categories", mapOf("category" to category))

/** The shopper opened [offerId] from [screen], in [category]. */
fun OfferAnalytics.viewsCoupon(screen: String, category: String?, offerId: String) =
    log("views_coupon", mapOf("screen" to screen, "category" to category, "offer_id" to offerId))

/** The offers of [category] were ordered by [sortOrder] (after [previousSortOrder], null at first). */
fun OfferAnalytics.offerSearched(category: String, sortOrder: String, previousSortOrder: String?) =
    log("offer_searched", mapOf("category" to category, "sort_order" to sortOrder, "previous_sort_order" to previousSortOrder))
