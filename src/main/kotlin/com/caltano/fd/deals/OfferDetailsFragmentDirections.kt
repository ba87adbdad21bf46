/*
 * Builds the navigation directions out of offer details: to scan item with the offer id under
 * "source", to a category with its id under "category", and the global action into offer details
 * with "offerId". Each direction only pairs an action id with a new Bundle, and the navigation
 * graph resolves the action id.
 */
package com.caltano.fd.deals

import android.os.Bundle
import androidx.navigation.NavDirections
import com.familydollar.R

/** The Safe-Args directions of offer details (the offer presenter's scan item, whose scanner source is the offer, and see all). */
class OfferDetailsFragmentDirections private constructor() {

    /**
     * The data class compares its Bundle by reference, because Bundle does not override equals.
     */
    private data class Action(private val actionId: Int, private val arguments: Bundle) : NavDirections {
        override fun getActionId(): Int = actionId

        override fun getArguments(): Bundle = arguments
    }

    companion object {
        fun actionToScanItem(offerId: String): NavDirections =
            Action(R.id.actionOfferDetailsToScanItem, Bundle().apply { putString("source", offerId) })

        fun actionToCategory(category: String): NavDirections =
            Action(R.id.actionOfferDetailsToCategory, Bundle().apply { putString("category", category) })
    }
}

/** Offer details of one offer, from wherever the graph's global action is followed. */
object OfferDetails {
    fun forOffer(offerId: String): NavDirections = object : NavDirections {
        override fun getActionId(): Int = R.id.actionGlobalOfferDetails

        // A new Bundle is built on every call; offerIndex is never put, so OfferDetailsArgs reads
        // it as -1.
        override fun getArguments(): Bundle = Bundle().apply { putString("offerId", offerId) }
    }
}
