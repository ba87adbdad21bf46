/*
 * Base of the account screens. It logs a screen view on each resume, sends accessibility focus to
 * the title view, or else the initial-focus view, once the view is created, and routes navigation
 * through navigateWhereBuilt. Subclasses supply names and view ids by overriding the open members.
 */
package base

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import fragments.navigateWhereBuilt
import com.caltano.fd.deals.SnackbarMessage
import com.caltano.fd.deals.showSnackbar

/**
 * The base of the account screens: their analytics name (as [screenName] or [trackingName]), the
 * title view that gets accessibility focus when the screen shows, and navigation.
 */
abstract class BaseFragment : Fragment() {
    /**
     * screenName and trackingName each default to the other, so a subclass must override at least
     * one.
     */
    open val screenName: String get() = trackingName()

    open fun trackingName(): String = screenName

    open fun titleViewId(): Int? = null

    /** The id of the screen's toggle or input container, when it has one. */
    open val pushToggleId: Int? = null

    /**
     * The title id wins over getInitialFocusId when both are set; with neither, no focus event is
     * sent.
     */
    open fun getTitleViewId(): Int? = titleViewId()

    /** The id of the screen's on/off toggle, when it has one ([refreshToggle]). */
    open val toggleViewId: Int? = null

    /** Shows [message] to the shopper in a snackbar. */
    fun showMessage(message: String) = showSnackbar(SnackbarMessage.of(message))

    /** Puts the toggle ([toggleViewId]) at its checked place at once, without its animation, once it shows. */
    fun refreshToggle() {
        // Does nothing when there is no toggle id, no view yet, or no view with that id.
        toggleViewId?.let { view?.findViewById<View>(it) }?.jumpDrawablesToCurrentState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (getTitleViewId() ?: getInitialFocusId())?.let { view.findViewById<View>(it) }?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }

    override fun onResume() {
        super.onResume()
        // Logs screen_view with screenName on every resume, including returns from other screens.
        Log.d("Analytics", "screen_view $screenName")
    }

    /**
     * navigate and navigateTo both pass the directions to navigateWhereBuilt unchanged.
     */
    fun navigate(directions: NavDirections) = navigateWhereBuilt(directions)

    fun navigateTo(directions: NavDirections) = navigateWhereBuilt(directions)

    /** The view that gets accessibility focus when the screen shows. */
    open fun getInitialFocusId(): Int? = null
}
