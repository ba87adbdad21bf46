/*
 * Toggles a view between visible and gone; gone also frees its layout space.
 */
package display

import android.view.View

/** Shows the view when [condition] holds, else removes it from the layout. */
fun View.showIf(condition: Boolean) {
    visibility = if (condition) View.VISIBLE else View.GONE
}
