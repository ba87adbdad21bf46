package bindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of `wallet_see_all`, found by id. */
class WalletSeeAllBinding private constructor(
    val root: android.widget.FrameLayout,
    val dealsSeeAllButton: android.widget.TextView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): WalletSeeAllBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): WalletSeeAllBinding {
            val view = inflater.inflate(R.layout.wallet_see_all, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        fun bind(view: View): WalletSeeAllBinding = WalletSeeAllBinding(
            view as android.widget.FrameLayout,
            view.requireViewById<android.widget.TextView>(R.id.dealsSeeAllButton),
        )
    }
}
