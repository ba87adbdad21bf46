/*
 * Reads the arguments of the product details destination from a Bundle and builds its outgoing
 * navigation actions. The product id travels under the key "productId", which both fromBundle and
 * toProductDetails use, so one details screen can open another.
 */
package productscreens

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import com.familydollar.R

/** The arguments of a product's details (Safe-Args, written by hand); [itemId] is the product id. */
data class ProductOfferDetailsArgs(val itemId: String, val title: String = "", val scanText: String? = null, val badgeCode: String? = null) : NavArgs {
    companion object {
        /**
         * An absent productId throws IllegalStateException with the given message; an absent title
         * becomes an empty string, and scanText and badgeCode stay null.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProductOfferDetailsArgs = ProductOfferDetailsArgs(
            itemId = checkNotNull(bundle.getString("productId")) { "Required argument productId is missing" },
            title = bundle.getString("title") ?: "",
            scanText = bundle.getString("scanText"),
            badgeCode = bundle.getString("badgeCode"),
        )
    }
}

/** The actions of a product's details (Safe-Args, written by hand). */
class ProductOfferDetailsDirections private constructor() {

    /**
     * Carries any action id together with its prepared Bundle.
     */
    private data class Action(private val actionId: Int, private val arguments: Bundle) : NavDirections {
        override fun getActionId(): Int = actionId
        override fun getArguments(): Bundle = arguments
    }

    companion object {
        @JvmStatic
        fun toOfferDetails(offerId: String): NavDirections =
            Action(R.id.productDetailsToOfferDetails, Bundle().apply { putString("offerId", offerId) })

        @JvmStatic
        fun toAllProducts(): NavDirections = ActionOnlyNavDirections(R.id.productDetailsToAllProducts)

        @JvmStatic
        fun toProductDetails(productId: String, badgeCode: String? = null): NavDirections =
            Action(R.id.productDetailsToProductDetails, Bundle().apply {
                // A null badgeCode is stored as a null entry, which fromBundle reads back as null.
                putString("productId", productId)
                putString("badgeCode", badgeCode)
            })
    }
}
