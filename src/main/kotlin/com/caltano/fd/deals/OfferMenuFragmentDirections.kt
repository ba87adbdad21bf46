/*
 * Builds the direction from the offer menu to a node's offers, putting the category id under
 * "category" in a new Bundle on every call.
 */
package com.caltano.fd.deals

import android.os.Bundle
import androidx.navigation.NavDirections
import com.familydollar.R

/** The action of the offer menu (Safe-Args, written by hand): a node opens its offers. */
class OfferMenuFragmentDirections private constructor() {

    private data class ActionToOffers(private val arguments: Bundle) : NavDirections {
        override fun getActionId(): Int = R.id.offerMenuToOffers
        override fun getArguments(): Bundle = arguments
    }

    companion object {
        @JvmStatic
        fun actionToOffers(category: String): NavDirections = ActionToOffers(Bundle().apply { putString("category", category) })
    }
}
