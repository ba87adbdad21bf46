/*
 * Builds the navigation actions for the wallet's clipped-offer and redeemed-offer tabs. Each
 * Directions method wraps a resource action id and a bundle of its arguments in To, and the
 * navigation controller reads them back through getActionId and getArguments.
 */
package walletnav

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import com.familydollar.R
import offerorigin.OfferOrigin

/**
 * An action built without arguments carries an empty Bundle rather than null.
 */
private data class To(private val actionId: Int, private val args: Bundle = Bundle()) : NavDirections {
    override fun getActionId(): Int = actionId
    override fun getArguments() = args
}

/** The clipped-offers tab's arguments (none are read). */
class ClaimedOffersArgs private constructor() : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ClaimedOffersArgs()
    }
}

object ClaimedOffersDirections {
    /**
     * Both tabs take the same global action to the offer details, and the origin travels as its
     * name string under "offerOrigin".
     */
    fun actionToOfferDetail(offerId: String, origin: OfferOrigin): NavDirections =
        To(R.id.actionGlobalOfferDetails, bundleOf("offerId" to offerId, "offerOrigin" to origin.name))

    fun actionToOfferList(): NavDirections = To(R.id.claimedOffersToAllOffers)
}

object RedeemedOffersDirections {
    fun actionToOfferDetail(offerId: String, origin: OfferOrigin): NavDirections =
        To(R.id.actionGlobalOfferDetails, bundleOf("offerId" to offerId, "offerOrigin" to origin.name))

    fun actionToOfferList(category: String): NavDirections = To(R.id.redeemedOffersToOfferList, bundleOf("category" to category))
}
