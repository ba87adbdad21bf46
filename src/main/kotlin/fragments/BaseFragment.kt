/*
 * Gives each screen a name for analytics, a bottom-navigation flag, and a navigate that stays put
 * when the current destination lacks the action. Both extensions work on any Fragment, and
 * BaseFragment routes to them.
 */
package fragments

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.familydollar.R
import com.google.android.material.bottomnavigation.BottomNavigationView

/** The base of the app's screens: its name for analytics, whether the host shows the bottom navigation, and navigation. */
abstract class BaseFragment : Fragment() {
    /** Whether the host's bottom navigation shows with this screen: it does on the bar's destinations. */
    open val hasBottomNav: Boolean get() = isBottomNavDestination()

    abstract fun getScreenName(): String

    fun navigate(directions: NavDirections) = navigateWhereBuilt(directions)
}

/**
 * Follows [directions] when the graph holds its action; a tap whose screen this app does not hold
 * (such as the scanner's manual entry or the store search's map) stays on this screen.
 */
fun Fragment.navigateWhereBuilt(directions: NavDirections) {
    val navController = findNavController()
    // getAction looks on the current destination and then its parent graphs. When the action is
    // missing, the method logs and returns instead of letting navigate throw.
    if (navController.currentDestination?.getAction(directions.actionId) == null) {
        // getResourceEntryName turns the action id into its resource name for the log line.
        Log.w(javaClass.simpleName, "No screen in this app for ${resources.getResourceEntryName(directions.actionId)}")
        return
    }
    navController.navigate(directions)
}

/** Whether this screen's destination is one of the host's bottom navigation (FDHomeActivity's bar). */
fun Fragment.isBottomNavDestination(): Boolean {
    // Only a fragment directly inside a NavHostFragment, and with a current destination, can
    // count. Otherwise the result is false.
    val destination = (parentFragment as? NavHostFragment)?.navController?.currentDestination ?: return false
    val bar = activity?.findViewById<BottomNavigationView>(R.id.fdHomeBottomNav) ?: return false
    // True when the bar's menu has an item whose id equals the destination's id.
    return bar.menu.findItem(destination.id) != null
}
