/*
 * Replaces any click listener with one that calls action, ignoring the clicked view.
 */
package extensions

import android.view.View

fun View.onClick(action: () -> Unit) = setOnClickListener { action() }
