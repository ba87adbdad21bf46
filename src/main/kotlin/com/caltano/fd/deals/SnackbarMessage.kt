/*
 * Carries messages for the shopper and shows them in a snackbar over a fragment's view, lasting
 * Snackbar.LENGTH_LONG unless another duration is given.
 */
package com.caltano.fd.deals

import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar

/** A message for the shopper, shown in a snackbar. */
data class SnackbarMessage(val text: String, val duration: Int = Snackbar.LENGTH_LONG) {
    companion object {
        fun of(text: String) = SnackbarMessage(text)
    }
}

/** Shows [message] in a snackbar over the fragment's view (none when the view is gone). */
fun Fragment.showSnackbar(message: SnackbarMessage) {
    // Before onCreateView or after onDestroyView the view is null, and the message is dropped.
    val view = view ?: return
    Snackbar.make(view, message.text, message.duration).show()
}
