/*
 * Empties an edit text's content in place, and does nothing when text is null.
 */
package dm

import android.widget.EditText

fun EditText.clearText() {
    text?.clear()
}
