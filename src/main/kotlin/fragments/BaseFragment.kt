package fragments

import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController

/** The base of the app's screens: its name for analytics, whether the host shows the bottom navigation, and navigation. */
abstract class BaseFragment : Fragment() {
    open val hasBottomNav: Boolean = false

    abstract fun getScreenName(): String

    fun navigate(directions: NavDirections) {
        findNavController().navigate(directions)
    }
}
