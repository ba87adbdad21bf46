package flyers

/** The events of a flyer page of the other storefront version (FDFlippStorefrontFlyerFragment). */
interface FlippStorefrontFlyerContract {
    /** The page was shown ([shownAt]) or left ([leftAt]); times in ms. */
    data class Event(val shownAt: Long? = null, val leftAt: Long? = null)
}
