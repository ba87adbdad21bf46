/*
 * Binds the reset password layout: the new and repeated password fields, the container of the
 * repeated one, the rules list, the submit button and the spinner.
 */
package rc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.core.view.ViewCompat
import com.caltano.fd.password.PasswordValidatorLayout
import com.familydollar.R
import com.google.android.material.textfield.TextInputLayout

/** View binding of layout/fragment_reset_password.xml, written like a generated one. */
class FragmentResetPasswordBinding private constructor(
    val root: View,
    val resetPasswordSubmitButton: Button,
    val resetPasswordNewPasswordInputText: EditText,
    val resetPasswordReentryInputText: EditText,
    val resetPasswordReentryContainer: TextInputLayout,
    val resetPasswordValidator: PasswordValidatorLayout,
    val resetPasswordLoadingSpinner: View
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentResetPasswordBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentResetPasswordBinding {
            // Inflated unattached and added by hand, so root is the layout's own view; a null
            // parent with attachToParent true adds nothing.
            val root = inflater.inflate(R.layout.fragment_reset_password, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): FragmentResetPasswordBinding = FragmentResetPasswordBinding(
            view,
            ViewCompat.requireViewById(view, R.id.resetPasswordSubmitButton),
            ViewCompat.requireViewById(view, R.id.resetPasswordNewPasswordInputText),
            ViewCompat.requireViewById(view, R.id.resetPasswordReentryInputText),
            ViewCompat.requireViewById(view, R.id.resetPasswordReentryContainer),
            ViewCompat.requireViewById(view, R.id.resetPasswordValidator),
            ViewCompat.requireViewById(view, R.id.resetPasswordLoadingSpinner)
        )
    }
}
