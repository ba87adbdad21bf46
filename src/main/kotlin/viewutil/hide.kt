/*
 * GONE also frees the view's layout space, unlike INVISIBLE.
 */
package viewutil

import android.view.View

fun View.hide() {
    visibility = View.GONE
}
