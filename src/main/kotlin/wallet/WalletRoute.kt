/*
 * Every route wraps an action id and an argument bundle in the private To, so callers hand the
 * result to navigation without building bundles themselves.
 */
package wallet

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.familydollar.R

/** Where the Wallet tab leads (nav graph `nav_main`, actions of walletFragment), written like Safe-Args. */
object WalletRoute {
    fun toLogin(): NavDirections = To(R.id.walletToLogin)

    fun toSignUp(): NavDirections = To(R.id.walletToSignUp)

    /** The Deals tab, to clip more coupons. */
    fun toOffers(): NavDirections = To(R.id.walletToOffers)

    /** The clipped coupons of the wallet. */
    fun toWallet(): NavDirections = To(R.id.walletToClaimedOffers)

    fun toRedeemed(): NavDirections = To(R.id.walletToRedeemedOffers)

    fun toOfferDetails(offerId: String): NavDirections = To(R.id.actionGlobalOfferDetails, bundleOf("offerId" to offerId))

    fun toMessage(message: String, amount: Int): NavDirections = To(R.id.walletToMessage, bundleOf("message" to message, "amount" to amount))

    /**
     * Uses the same key as ProductSearchFragment.ARG_QUERY.
     */
    fun toSearch(query: String): NavDirections = To(R.id.walletToSearch, bundleOf("query" to query))

    /**
     * Routes without arguments carry an empty Bundle rather than null.
     */
    private data class To(private val actionId: Int, private val args: android.os.Bundle = android.os.Bundle()) : NavDirections {
        override fun getActionId(): Int = actionId
        override fun getArguments() = args
    }
}
