/*
 * A custom Navigator whose navigate calls the presenter and returns null. Null tells the
 * NavController that nothing was added to the back stack.
 */
package com.caltano.fd.home

import android.os.Bundle
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator

/**
 * The `<rewards>` destinations of the nav graph: the rewards action of a screen (the deals tab's
 * actionToRewards) asks the host's presenter for the wallet-rewards sheet; no screen is pushed.
 */
@Navigator.Name("rewards")
class WalletRewardsNavigator(private val presenter: HomeContract.Presenter) : Navigator<NavDestination>() {
    override fun createDestination() = NavDestination(this)

    override fun navigate(destination: NavDestination, args: Bundle?, navOptions: NavOptions?, navigatorExtras: Extras?): NavDestination? {
        presenter.onRewardsRequested()
        return null
    }

    /**
     * Nothing is ever pushed, so there is never anything to pop.
     */
    override fun popBackStack() = false
}
