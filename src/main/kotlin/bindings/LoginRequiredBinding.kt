/*
 * Holds the sign-in prompt's views: its close button and two action buttons, looked up once so
 * callers can set their click listeners. Both inflate paths end in bind.
 */
package bindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of `wallet_login_required`, found by id. */
class LoginRequiredBinding private constructor(
    val root: android.widget.LinearLayout,
    val loginRequiredClose: android.view.View,
    val loginRequiredPrimaryButton: android.view.View,
    val loginRequiredSecondaryButton: android.view.View,
) {
    companion object {
        /**
         * With no parent, the layout params of the XML root are not applied.
         */
        fun inflate(inflater: LayoutInflater): LoginRequiredBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LoginRequiredBinding {
            // Always inflated unattached; the view is added only when attachToParent is true and
            // parent is not null.
            val view = inflater.inflate(R.layout.wallet_login_required, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Throws ClassCastException if the root isn't a LinearLayout and IllegalArgumentException
         * if any of the three ids is missing.
         */
        fun bind(view: View): LoginRequiredBinding = LoginRequiredBinding(
            view as android.widget.LinearLayout,
            view.requireViewById<android.view.View>(R.id.loginRequiredClose),
            view.requireViewById<android.view.View>(R.id.loginRequiredPrimaryButton),
            view.requireViewById<android.view.View>(R.id.loginRequiredSecondaryButton),
        )
    }
}
