/*
 * Binds the verify password layout's password field, submit button and loading spinner.
 */
package rc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.core.view.ViewCompat
import com.familydollar.R

/** View binding of layout/fragment_verify_password.xml, written like a generated one. */
class FragmentVerifyPasswordBinding private constructor(
    val root: View,
    val verifyPasswordInputText: EditText,
    val verifyPasswordSubmitButton: Button,
    val verifyPasswordLoadingSpinner: View
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentVerifyPasswordBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentVerifyPasswordBinding {
            // Inflated unattached and then added to the parent, so the bound root is the layout's
            // own view; without a parent nothing is added.
            val root = inflater.inflate(R.layout.fragment_verify_password, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): FragmentVerifyPasswordBinding = FragmentVerifyPasswordBinding(
            view,
            ViewCompat.requireViewById(view, R.id.verifyPasswordInputText),
            ViewCompat.requireViewById(view, R.id.verifyPasswordSubmitButton),
            ViewCompat.requireViewById(view, R.id.verifyPasswordLoadingSpinner)
        )
    }
}
