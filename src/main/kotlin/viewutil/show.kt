/*
 * Sets VISIBLE, undoing both GONE and INVISIBLE.
 */
package viewutil

import android.view.View

fun View.show() {
    visibility = View.VISIBLE
}
