/*
 * Supplies the one navigation action from a category's offers to an offer's details, with the
 * offer id under the key offerId.
 */
package com.caltano.fd.deals

import android.os.Bundle
import androidx.navigation.NavDirections
import com.familydollar.R

/** The Safe-Args directions of a category's offers. */
class OfferCategoriesFragmentDirections private constructor() {

    /**
     * Each call builds a fresh Bundle, so two directions never share arguments.
     */
    private data class Action(private val actionId: Int, private val arguments: Bundle) : NavDirections {
        override fun getActionId(): Int = actionId

        override fun getArguments(): Bundle = arguments
    }

    companion object {
        fun actionOffercategorieFragmentToOfferDetailFragment(offerId: String): NavDirections =
            Action(R.id.actionOffercategorieFragmentToOfferDetailFragment, Bundle().apply { putString("offerId", offerId) })
    }
}
