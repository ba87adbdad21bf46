/*
 * Builds the three actions of a category's product list. Each keeps its arguments as a map and
 * turns them into a Bundle only when navigation asks for them.
 */
package navigation

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.familydollar.R

/** The actions of a category's product list (Safe-Args, written by hand). */
class ProductDirections private constructor() {
    /**
     * Equality compares the maps, so two actions with the same id and the same values are equal.
     */
    private data class Directions(private val actionId: Int, private val args: Map<String, Any?>) : NavDirections {
        override fun getActionId(): Int = actionId
        /**
         * A new Bundle is built on every call. A null value, such as an absent offerId, is stored
         * as a null entry under its key.
         */
        override fun getArguments(): Bundle = bundleOf(*args.toList().toTypedArray())
    }

    companion object {
        /** The product list of the sub-category [categoryId]. */
        @JvmStatic
        fun productDetails(categoryId: String): NavDirections = Directions(R.id.productsToSubcategory, mapOf("categoryId" to categoryId))

        /** The details of the offer [offerId]. */
        @JvmStatic
        fun scannedOffer(offerId: String): NavDirections = Directions(R.id.productsToScannedOffer, mapOf("offerId" to offerId))

        /** The details of the product [productId], with the offer [offerId] that applies to it (null: none). */
        @JvmStatic
        fun productDetailsFor(productId: String, offerId: String?): NavDirections =
            Directions(R.id.productsToProductDetails, mapOf("productId" to productId, "offerId" to offerId))
    }
}
