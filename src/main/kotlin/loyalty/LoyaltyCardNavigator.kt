/*
 * Navigates from a fragment to the rewards destination of the navigation graph.
 */
package loyalty

import androidx.fragment.app.Fragment
import androidx.navigation.ActionOnlyNavDirections
import com.familydollar.R
import fragments.navigateWhereBuilt
import wallet.WalletContract

/** Opens the loyalty card full size: the host's wallet-rewards sheet (the graph's rewards action), which loads the shopper's card. */
object LoyaltyCardNavigator {
    fun open(fragment: Fragment, card: WalletContract.LoyaltyCardData) {
        // The action carries no arguments, so the destination gets nothing from card.
        fragment.navigateWhereBuilt(ActionOnlyNavDirections(R.id.actionToRewards))
    }
}
