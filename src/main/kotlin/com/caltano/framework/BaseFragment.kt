/*
 * Gives screens a shared base with three services. It scrolls a chosen view into sight once
 * content renders, shows a Failure's string resources in an OK-only dialog, and navigates through
 * navigateWhereBuilt. Subclasses override scrollTargetId and call onStoreRendered once their
 * content is drawn.
 */
package com.caltano.framework

import android.graphics.Rect
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import fragments.navigateWhereBuilt

/** A failure a screen shows as a dialog: its title and message. */
interface Failure {
    /**
     * String resource ids, passed straight to the dialog's title and message.
     */
    @get:StringRes val title: Int
    @get:StringRes val message: Int
}

/** The base of the framework's screens: the view brought into sight once content shows, error dialogs, navigation. */
abstract class BaseFragment : Fragment() {
    /** The view that is scrolled into sight when the screen's content has rendered; null for none. */
    open val scrollTargetId: Int? get() = null

    /** The content has rendered: brings [scrollTargetId]'s view into sight. */
    fun onStoreRendered() {
        // Returns quietly when no target is set, the fragment has no view, or the id is not found
        // in that view.
        val target = scrollTargetId?.let { view?.findViewById<View>(it) } ?: return
        // The rectangle is in the target's own coordinates and covers all of it, so its scrolling
        // ancestors move until the whole view shows.
        target.requestRectangleOnScreen(Rect(0, 0, target.width, target.height))
    }

    /**
     * The OK button has no listener, so tapping it only dismisses the dialog.
     */
    fun showError(failure: Failure) {
        AlertDialog.Builder(requireContext())
            .setTitle(failure.title)
            .setMessage(failure.message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    fun navigate(directions: NavDirections) = navigateWhereBuilt(directions)
}
