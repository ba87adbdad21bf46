/*
 * Sends a focus accessibility event to the container named by containerId each time the screen
 * resumes.
 */
package wj

import android.view.accessibility.AccessibilityEvent

/**
 * The base of the identity screens: the app's base fragment, plus the input container that takes the
 * accessibility focus when the screen shows.
 */
abstract class BaseFragment : fragments.BaseFragment() {
    open val containerId: Int? = null

    override fun onResume() {
        super.onResume()
        // Nothing is sent when containerId is null, when the fragment has no view, or when no
        // child has that id.
        containerId?.let { view?.findViewById<android.view.View>(it) }?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }
}
