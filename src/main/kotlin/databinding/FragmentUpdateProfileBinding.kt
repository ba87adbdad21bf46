/*
 * Holds the update-profile form's views: first and last name inputs, the email input with its
 * container layout, an associate-ID checkbox with its container and input, a submit button and a
 * progress bar. bind resolves nine ids at once and throws IllegalArgumentException on the first
 * missing one, so the layout and this list must change together.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ProgressBar
import androidx.core.view.ViewCompat
import com.familydollar.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/** View binding of layout/fragment_update_profile.xml, written like a generated one. */
class FragmentUpdateProfileBinding private constructor(
    val root: View,
    val updateProfileFirstNameInput: TextInputEditText,
    val updateProfileLastNameInput: TextInputEditText,
    val updateProfileEmailContainer: TextInputLayout,
    val updateProfileEmailInput: TextInputEditText,
    val updateProfileUseAssociateIdCheckbox: CheckBox,
    val updateProfileAssociateIdContainer: TextInputLayout,
    val updateProfileAssociateInput: TextInputEditText,
    val updateProfileSubmitButton: Button,
    val updateProfileLoadingSpinner: ProgressBar
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentUpdateProfileBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentUpdateProfileBinding {
            // When a parent is given the root gets layout params of the parent's kind, even though
            // it is not attached yet.
            val root = inflater.inflate(R.layout.fragment_update_profile, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): FragmentUpdateProfileBinding = FragmentUpdateProfileBinding(
            view,
            ViewCompat.requireViewById(view, R.id.updateProfileFirstNameInput),
            ViewCompat.requireViewById(view, R.id.updateProfileLastNameInput),
            ViewCompat.requireViewById(view, R.id.updateProfileEmailContainer),
            ViewCompat.requireViewById(view, R.id.updateProfileEmailInput),
            ViewCompat.requireViewById(view, R.id.updateProfileUseAssociateIdCheckbox),
            ViewCompat.requireViewById(view, R.id.updateProfileAssociateIdContainer),
            ViewCompat.requireViewById(view, R.id.updateProfileAssociateInput),
            ViewCompat.requireViewById(view, R.id.updateProfileSubmitButton),
            ViewCompat.requireViewById(view, R.id.updateProfileLoadingSpinner)
        )
    }
}
