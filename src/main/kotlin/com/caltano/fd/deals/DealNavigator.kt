/*
 * Builds the navigation action from all offers to the offer categories screen, carrying a deal's
 * id as the category argument.
 */
package com.caltano.fd.deals

import android.os.Bundle
import androidx.navigation.NavDirections
import com.familydollar.R

/** Where all offers leads: a deal (an offer category) opens that category's offers. */
object DealNavigator {

    fun openDeal(dealId: String): NavDirections = OpenDeal(Bundle().apply {
        putString("category", dealId)
        // No offer is preselected and the query is empty, matching what OfferCategoriesArgs reads
        // back.
        putString("offerId", null)
        putString("query", "")
    })

    private data class OpenDeal(private val arguments: Bundle) : NavDirections {
        override fun getActionId(): Int = R.id.allOffersToOfferCategories
        override fun getArguments(): Bundle = arguments
    }
}
