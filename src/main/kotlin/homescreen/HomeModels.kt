/*
 * Holds the two value types the home view model emits: Event, one screen update that sets only the
 * fields it concerns and leaves the rest at their defaults, and FlyerData, either the flyer list
 * or the reason it is empty. Fields are private behind accessor functions. Data-class equality is
 * what lets the view model match a handled event against its pending one.
 */
package homescreen

import flyers.FlyerInfo

/** What the home view model tells the home screen. */
object HomeModels {

    /** One update for the screen; each flag the screen acts on once. */
    data class Event(
        private val flyerData: FlyerData? = null,
        private val showStoreSelector: Boolean = false,
        private val showFlyerError: Boolean = false,
        private val showNoAds: Boolean = false,
        private val flyerDetail: FlyerInfo? = null,
        private val showLoading: Boolean = false,
        private val showAllOffers: Boolean = false,
        private val showAllProducts: Boolean = false,
    ) {
        /**
         * The flyer row changes only when this is true; the other flags are independent of it.
         */
        fun hasFlyerData(): Boolean = flyerData != null

        fun flyerData(): FlyerData? = flyerData

        fun showStoreSelector(): Boolean = showStoreSelector

        fun showFlyerError(): Boolean = showFlyerError

        fun showNoAds(): Boolean = showNoAds

        /**
         * A detail request is signalled by a non-null flyer rather than by a separate flag.
         */
        fun showFlyerDetail(): Boolean = flyerDetail != null

        fun flyerDetail(): FlyerInfo? = flyerDetail

        fun showLoading(): Boolean = showLoading

        fun showAllOffers(): Boolean = showAllOffers

        fun showAllProducts(): Boolean = showAllProducts
    }

    /**
     * The weekly ads of the home store: its flyers (the selector row), or why there are none (the
     * store-selector row: no store chosen, no ads for the store, or they could not be loaded).
     */
    data class FlyerData(
        private val flyers: List<FlyerInfo> = emptyList(),
        val isSelectStore: Boolean = false,
        val isNoAds: Boolean = false,
        val isError: Boolean = false,
    ) {
        fun flyers(): List<FlyerInfo> = flyers

        /**
         * True only when at least one flyer is present; the isSelectStore, isNoAds and isError
         * flags explain an empty list.
         */
        fun hasSelectorAds(): Boolean = flyers.isNotEmpty()
    }
}
