/*
 * Holds the SMS-code screen's title, the code input with its Material container, submit, resend
 * and skip buttons and a loading view. bind resolves seven ids at construction; the three buttons
 * share one type, so swapping their lines in bind would compile and wire the wrong buttons.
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

/** View binding of layout/sms_verification.xml, written like a generated one. */
class SmsVerificationBinding private constructor(
    val root: View,
    val smsTitle: TextView,
    val smsCodeContainer: TextInputLayout,
    val smsCodeInput: EditText,
    val smsSubmit: Button,
    val smsResend: Button,
    val smsSkip: Button,
    val smsLoading: View
) {
    /**
     * All creation paths go through this companion because the constructor is private.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SmsVerificationBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SmsVerificationBinding {
            // When a parent is given its layout params type is applied to the root, yet the root
            // is added only if attachToParent is true.
            val root = inflater.inflate(R.layout.sms_verification, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): SmsVerificationBinding = SmsVerificationBinding(
            view,
            ViewCompat.requireViewById(view, R.id.smsTitle),
            ViewCompat.requireViewById(view, R.id.smsCodeContainer),
            ViewCompat.requireViewById(view, R.id.smsCodeInput),
            ViewCompat.requireViewById(view, R.id.smsSubmit),
            ViewCompat.requireViewById(view, R.id.smsResend),
            ViewCompat.requireViewById(view, R.id.smsSkip),
            ViewCompat.requireViewById(view, R.id.smsLoading)
        )
    }
}
