package bindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of `wallet_lifetime_savings`, found by id. */
class WalletLifetimeSavingsBinding private constructor(
    val root: android.widget.LinearLayout,
    val value: android.widget.TextView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): WalletLifetimeSavingsBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): WalletLifetimeSavingsBinding {
            val view = inflater.inflate(R.layout.wallet_lifetime_savings, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        fun bind(view: View): WalletLifetimeSavingsBinding = WalletLifetimeSavingsBinding(
            view as android.widget.LinearLayout,
            view.requireViewById<android.widget.TextView>(R.id.value),
        )
    }
}
