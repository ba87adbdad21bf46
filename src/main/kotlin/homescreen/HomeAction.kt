/*
 * Enumerates home-screen requests as a sealed class, so a when over HomeAction can be exhaustive.
 * Data classes carry the ids and flyer details a request needs, objects stand for the ones without
 * data. The companion's JvmStatic factories let Java callers build actions as static calls, and
 * return the same singleton object on every call for the parameterless ones.
 */
package homescreen

/** What the home screen asks of its base fragment and host: refresh, open something, show a state. */
sealed class HomeAction {
    object Refresh : HomeAction()

    data class OpenOffer(val offerId: String) : HomeAction()

    data class OpenProduct(val productId: String) : HomeAction()

    data class OpenCategory(val categoryId: String, val renderingTemplate: String) : HomeAction()

    object ShowStoreSelector : HomeAction()

    object ShowFlyerError : HomeAction()

    object ShowNoAds : HomeAction()

    /**
     * merchantId may be null; the other flyer fields are always given.
     */
    data class OpenFlyer(val flyerId: String, val title: String, val merchantId: String?, val description: String) : HomeAction()

    object ShowLoading : HomeAction()

    object OpenAllOffers : HomeAction()

    object OpenAllProducts : HomeAction()

    /**
     * Factories are typed as HomeAction, so Java callers never need the subclass names.
     */
    companion object {
        @JvmStatic
        fun refresh(): HomeAction = Refresh

        @JvmStatic
        fun openOffer(offerId: String): HomeAction = OpenOffer(offerId)

        @JvmStatic
        fun openProduct(productId: String): HomeAction = OpenProduct(productId)

        @JvmStatic
        fun openCategory(categoryId: String, renderingTemplate: String): HomeAction = OpenCategory(categoryId, renderingTemplate)

        @JvmStatic
        fun showStoreSelector(): HomeAction = ShowStoreSelector

        @JvmStatic
        fun showFlyerError(): HomeAction = ShowFlyerError

        @JvmStatic
        fun showNoAds(): HomeAction = ShowNoAds

        @JvmStatic
        fun openFlyer(flyerId: String, title: String, merchantId: String?, description: String): HomeAction =
            OpenFlyer(flyerId, title, merchantId, description)

        @JvmStatic
        fun showLoading(): HomeAction = ShowLoading

        @JvmStatic
        fun openAllOffers(): HomeAction = OpenAllOffers

        @JvmStatic
        fun openAllProducts(): HomeAction = OpenAllProducts
    }
}
