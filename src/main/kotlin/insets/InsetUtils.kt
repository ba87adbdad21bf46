/*
 * Reads the platform navigation-bar height dimension by name; when the identifier lookup returns 0
 * there is no such resource and the inset is 0.
 */
package insets

import android.content.Context

object InsetUtils {
    /** The height in pixels of the system navigation bar that the screen's bottom edge lies under; 0 without one. */
    fun bottomInset(context: Context): Int {
        val id = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id != 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
