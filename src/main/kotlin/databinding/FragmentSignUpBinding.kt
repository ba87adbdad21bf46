/*
 * Gathers the sign-up form: four text inputs, three checkboxes, the submit button, a login link, a
 * password-rule view, two Material input layouts and a loading view. Nothing here wires listeners
 * or state, so all behavior lives with the caller that reads and toggles these fields. bind looks
 * up thirteen ids in constructor order and throws on the first absent one.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.caltano.fd.password.PasswordValidatorLayout
import com.familydollar.R
import com.google.android.material.textfield.TextInputLayout

/** View binding of layout/fragment_sign_up.xml, written like a generated one. */
class FragmentSignUpBinding private constructor(
    val root: View,
    val signUpEmailInput: EditText,
    val signUpFullNameInput: EditText,
    val signUpPasswordInput: EditText,
    val signUpAssociateInput: EditText,
    val signUpDisclaimerCheck: CheckBox,
    val signUpAssociateCheck: CheckBox,
    val signUpPromotionsCheck: CheckBox,
    val signUpSubmitButton: Button,
    val signUpLogin: TextView,
    val signUpPasswordValidator: PasswordValidatorLayout,
    val signUpPasswordContainer: TextInputLayout,
    val signUpAssociateContainer: TextInputLayout,
    val signUpLoadingSpinner: View
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentSignUpBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentSignUpBinding {
            // Passing the parent while not attaching lets a container parent size the root by its
            // layout_ attributes.
            val root = inflater.inflate(R.layout.fragment_sign_up, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): FragmentSignUpBinding = FragmentSignUpBinding(
            view,
            ViewCompat.requireViewById(view, R.id.signUpEmailInput),
            ViewCompat.requireViewById(view, R.id.signUpFullNameInput),
            ViewCompat.requireViewById(view, R.id.signUpPasswordInput),
            ViewCompat.requireViewById(view, R.id.signUpAssociateInput),
            ViewCompat.requireViewById(view, R.id.signUpDisclaimerCheck),
            ViewCompat.requireViewById(view, R.id.signUpAssociateCheck),
            ViewCompat.requireViewById(view, R.id.signUpPromotionsCheck),
            ViewCompat.requireViewById(view, R.id.signUpSubmitButton),
            ViewCompat.requireViewById(view, R.id.signUpLogin),
            ViewCompat.requireViewById(view, R.id.signUpPasswordValidator),
            ViewCompat.requireViewById(view, R.id.signUpPasswordContainer),
            ViewCompat.requireViewById(view, R.id.signUpAssociateContainer),
            ViewCompat.requireViewById(view, R.id.signUpLoadingSpinner)
        )
    }
}
