/*
 * Each factory builds one private Action that pairs a navigation action id with a Bundle under the
 * keys its destination reads. The private constructor leaves the companion's functions as the only
 * entry point.
 */
package com.caltano.fd.deals

import android.os.Bundle
import androidx.navigation.NavDirections
import app.common.navigation.model.DealLinkArg
import com.familydollar.R
import com.pq.prestoq.data.network.FlippFlyerInfo

/** The Safe-Args directions of the Deals tab. */
class FDDealsFragmentDirections private constructor() {

    private data class Action(private val actionId: Int, private val arguments: Bundle) : NavDirections {
        override fun getActionId(): Int = actionId

        override fun getArguments(): Bundle = arguments
    }

    companion object {
        fun actionToRewards(issuedRewards: Array<String>, screenName: String, source: String): NavDirections =
            Action(R.id.actionToRewards, Bundle().apply {
                // The rewards are passed as a String array, so a caller holding a List must
                // convert it first.
                putStringArray("issuedRewards", issuedRewards)
                putString("screenName", screenName)
                putString("source", source)
            })

        fun actionToDealLink(dealLink: DealLinkArg?, dealLinkSource: String?): NavDirections =
            Action(R.id.actionToDealLink, Bundle().apply {
                // putSerializable takes only a Serializable, so DealLinkArg is one; a null link is
                // stored as null.
                putSerializable("dealLink", dealLink)
                putString("dealLinkSource", dealLinkSource)
            })

        /** The flyers (the storefront viewer's arguments); with [flyerId], that flyer of [flyers] opened. */
        fun actionToFlyers(flyerId: String? = null, flyers: Array<FlippFlyerInfo>? = null): NavDirections =
            Action(R.id.actionToFlyers, Bundle().apply {
                // The keys differ from the parameter names: the id goes under flyerRun and the
                // array under categories, and both may be null.
                putString("flyerRun", flyerId)
                putSerializable("categories", flyers)
            })

        /**
         * Store search takes no arguments, so its Bundle is empty.
         */
        fun actionToStoreSearch(): NavDirections = Action(R.id.actionToStoreSearch, Bundle())

        fun actionToOfferDetails(offerId: String): NavDirections =
            Action(R.id.actionToOfferDetails, Bundle().apply { putString("offerId", offerId) })

        fun actionToCategory(categoryId: String): NavDirections =
            Action(R.id.actionToCategory, Bundle().apply { putString("categoryId", categoryId) })
    }
}
