package fragments

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController

/** The base of the app's screens: its name for analytics, whether the host shows the bottom navigation, and navigation. */
abstract class BaseFragment : Fragment() {
    open val hasBottomNav: Boolean = false

    abstract fun getScreenName(): String

    fun navigate(directions: NavDirections) = navigateWhereBuilt(directions)
}

/**
 * Follows [directions] when the graph holds its action; the screens of the others arrive with
 * their issues, and until then a tap that leads there stays on this screen.
 */
fun Fragment.navigateWhereBuilt(directions: NavDirections) {
    val navController = findNavController()
    if (navController.currentDestination?.getAction(directions.actionId) == null) {
        Log.w(javaClass.simpleName, "No destination yet for ${resources.getResourceEntryName(directions.actionId)}")
        return
    }
    navController.navigate(directions)
}
