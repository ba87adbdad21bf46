/*
 * Builds the merchandized category's four outgoing actions. Only the all-offers action has no
 * arguments; each of the others puts its ids into a fresh Bundle, under the keys its destination
 * reads.
 */
package navigation

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.familydollar.R

/**
 * The actions of the merchandized category (Safe-Args, written by hand): all offers, an offer's
 * details, a category, a product's details.
 */
class MerchandizedCategoryDirections private constructor() {

    /**
     * Equality compares the action id and the Bundle reference, and every factory call makes a new
     * Bundle, so two separately built actions are never equal.
     */
    private data class ActionWithArgs(private val actionId: Int, private val arguments: Bundle) : NavDirections {
        override fun getActionId(): Int = actionId
        override fun getArguments(): Bundle = arguments
    }

    companion object {
        @JvmStatic
        fun actionToAllOffers(): NavDirections = ActionOnlyNavDirections(R.id.merchandizedCategoryToAllOffers)

        @JvmStatic
        fun actionToOffer(offerId: String): NavDirections =
            ActionWithArgs(R.id.merchandizedCategoryToOffer, Bundle().apply { putString("offerId", offerId) })

        @JvmStatic
        fun actionToCategory(categoryId: String, renderingTemplate: String): NavDirections =
            ActionWithArgs(R.id.merchandizedCategoryToCategory, Bundle().apply {
                // Both keys match the ones CategoryArgs.fromBundle requires, so leaving either out
                // makes that read throw.
                putString("categoryId", categoryId)
                putString("renderingTemplate", renderingTemplate)
            })

        @JvmStatic
        fun actionToProduct(productId: String): NavDirections =
            ActionWithArgs(R.id.merchandizedCategoryToProduct, Bundle().apply { putString("productId", productId) })
    }
}
