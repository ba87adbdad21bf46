/*
 * Names the category of a logged UI action; logUiAction prints it lowercased.
 */
package lib.analytics.api.model

/** The category of a UI action in analytics. */
enum class EventCategory {
    COUPON
}
