/*
 * Hands the library screen's offer action to the library's own OfferDetails builder, unchanged.
 */
package navigation

import androidx.navigation.NavDirections
import com.caltano.fd.deals.OfferDetails

/** The actions of the library's category details screen. */
object OfferCategoryDetailsDirections {
    fun actionToOffer(offerId: String): NavDirections = OfferDetails.forOffer(offerId)
}
