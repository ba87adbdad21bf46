/*
 * Collects the email step of sign-up: the email input with its container layout, the submit
 * button, a login link text and a loading view. Callers read input and toggle views through these
 * fields; bind requires all five ids and resolves them in constructor order, throwing on the first
 * one missing.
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

/** View binding of layout/sign_up_email.xml, written like a generated one. */
class SignUpEmailBinding private constructor(
    val root: View,
    val signUpEmailInputText: EditText,
    val signUpEmailInputTextContainer: TextInputLayout,
    val signUpEmailSubmitButton: Button,
    val signUpEmailLoginCTAText: TextView,
    val signUpEmailLoadingProgressBar: View
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SignUpEmailBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SignUpEmailBinding {
            // attachToRoot is false so the method can return the layout's root, not the parent, as
            // the binding's root.
            val root = inflater.inflate(R.layout.sign_up_email, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): SignUpEmailBinding = SignUpEmailBinding(
            view,
            ViewCompat.requireViewById(view, R.id.signUpEmailInputText),
            ViewCompat.requireViewById(view, R.id.signUpEmailInputTextContainer),
            ViewCompat.requireViewById(view, R.id.signUpEmailSubmitButton),
            ViewCompat.requireViewById(view, R.id.signUpEmailLoginCTAText),
            ViewCompat.requireViewById(view, R.id.signUpEmailLoadingProgressBar)
        )
    }
}
