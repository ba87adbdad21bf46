/*
 * Holds the phone-entry screen's title, the phone input with its Material container, submit and
 * skip buttons and a loading view. bind resolves all six ids eagerly and casts each to its field's
 * type, so a layout change that drops an id or swaps a view's class fails when the binding is
 * built, not later.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.familydollar.R
import com.google.android.material.textfield.TextInputLayout

/** View binding of layout/phone_entry.xml, written like a generated one. */
class PhoneEntryBinding private constructor(
    val root: View,
    val phoneEntryTitle: TextView,
    val phoneEntryInputContainer: TextInputLayout,
    val phoneEntryInput: EditText,
    val phoneEntrySubmit: Button,
    val phoneEntrySkip: Button,
    val phoneEntryLoading: View
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PhoneEntryBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PhoneEntryBinding {
            val root = inflater.inflate(R.layout.phone_entry, parent, false)
            if (attachToParent) parent?.addView(root)
            // Whether attached or not, the returned binding's root is the inflated layout, never
            // the parent.
            return bind(root)
        }

        /**
         * phoneEntryLoading is a plain View, so only View calls such as visibility changes reach
         * it without a cast.
         */
        @JvmStatic
        fun bind(view: View): PhoneEntryBinding = PhoneEntryBinding(
            view,
            ViewCompat.requireViewById(view, R.id.phoneEntryTitle),
            ViewCompat.requireViewById(view, R.id.phoneEntryInputContainer),
            ViewCompat.requireViewById(view, R.id.phoneEntryInput),
            ViewCompat.requireViewById(view, R.id.phoneEntrySubmit),
            ViewCompat.requireViewById(view, R.id.phoneEntrySkip),
            ViewCompat.requireViewById(view, R.id.phoneEntryLoading)
        )
    }
}
