/*
 * Collects the forgot-password form's views: the email field with its Material input layout, the
 * submit button, a progress view, a back control and a sign-up link text. bind resolves all six
 * ids eagerly, so a layout lacking any of them fails when the binding is created rather than on
 * first use.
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

/** View binding of layout/forgot_password.xml, written like a generated one. */
class ForgotPasswordBinding private constructor(
    val root: View,
    val email: EditText,
    val emailLayout: TextInputLayout,
    val submitButton: Button,
    val forgotPasswordLoadingProgressBar: View,
    val forgotPasswordBackButton: View,
    val forgotPasswordSignUpCTAText: TextView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ForgotPasswordBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ForgotPasswordBinding {
            val root = inflater.inflate(R.layout.forgot_password, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The loading and back views are typed only as View, so code reaching them gets no button
         * or progress API without its own cast.
         */
        @JvmStatic
        fun bind(view: View): ForgotPasswordBinding = ForgotPasswordBinding(
            view,
            ViewCompat.requireViewById(view, R.id.email),
            ViewCompat.requireViewById(view, R.id.emailLayout),
            ViewCompat.requireViewById(view, R.id.submitButton),
            ViewCompat.requireViewById(view, R.id.forgotPasswordLoadingProgressBar),
            ViewCompat.requireViewById(view, R.id.forgotPasswordBackButton),
            ViewCompat.requireViewById(view, R.id.forgotPasswordSignUpCTAText)
        )
    }
}
