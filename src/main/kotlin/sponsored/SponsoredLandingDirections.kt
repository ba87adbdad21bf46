/*
 * Builds the navigation actions from sponsored landing to offer or product details, each carrying
 * its id under a fixed key.
 */
package sponsored

import android.os.Bundle
import androidx.navigation.NavDirections
import com.familydollar.R

/** The actions of the sponsored landing destination (Safe-Args, written by hand). */
object SponsoredLandingDirections {
    fun actionToOfferDetail(offerId: String): NavDirections = object : NavDirections {
        override fun getActionId() = R.id.sponsoredLandingToOfferDetail
        // A new bundle is made on each call, so changing one returned bundle does not reach the
        // next.
        override fun getArguments() = Bundle().apply { putString("offerId", offerId) }
    }

    fun actionToProductDetail(productId: String): NavDirections = object : NavDirections {
        override fun getActionId() = R.id.sponsoredLandingToProductDetail
        override fun getArguments() = Bundle().apply { putString("productId", productId) }
    }
}
