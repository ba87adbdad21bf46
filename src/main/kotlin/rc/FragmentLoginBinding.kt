/*
 * Binds the login layout's e-mail and password fields, sign-in button, links, biometric view and
 * loading spinner for the login screen.
 */
package rc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.familydollar.R
import com.google.android.material.textfield.TextInputLayout

/** View binding of layout/fragment_login.xml, written like a generated one. */
class FragmentLoginBinding private constructor(
    val root: View,
    val loginEmailInput: EditText,
    val loginPasswordInput: EditText,
    val signInButton: Button,
    val forgetPasswordLink: TextView,
    val signUpLink: TextView,
    val tncLink: TextView,
    val loginBiometric: View,
    val emailInputLayout: TextInputLayout?,
    val passwordInputLayout: TextInputLayout?,
    val passwordInputLoginError: TextView?,
    val logInLoadingSpinner: View
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentLoginBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentLoginBinding {
            // Inflates without attaching, then adds the view itself, so root is always the
            // layout's own view; with attachToParent true and a null parent nothing is added.
            val root = inflater.inflate(R.layout.fragment_login, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): FragmentLoginBinding = FragmentLoginBinding(
            view,
            ViewCompat.requireViewById(view, R.id.loginEmailInput),
            ViewCompat.requireViewById(view, R.id.loginPasswordInput),
            ViewCompat.requireViewById(view, R.id.signInButton),
            ViewCompat.requireViewById(view, R.id.forgetPasswordLink),
            ViewCompat.requireViewById(view, R.id.signUpLink),
            ViewCompat.requireViewById(view, R.id.tncLink),
            ViewCompat.requireViewById(view, R.id.loginBiometric),
            view.findViewById(R.id.emailInputLayout),
            view.findViewById(R.id.passwordInputLayout),
            view.findViewById(R.id.passwordInputLoginError),
            ViewCompat.requireViewById(view, R.id.logInLoadingSpinner)
        )
    }
}
