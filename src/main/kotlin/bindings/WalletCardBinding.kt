package bindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of `wallet_card`, found by id. */
class WalletCardBinding private constructor(
    val root: android.widget.LinearLayout,
    val card: WalletCardBarcodeBinding,
    val walletLoadingCard: android.view.View,
    val walletVerifiedCard: android.view.View,
    val walletUnverifiedCard: android.view.View,
    val walletUnverifiedTitle: android.view.View,
    val walletUnverifiedCallToAction: android.view.View,
    val walletFooter: android.view.View,
    val walletErrorCard: android.view.View,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): WalletCardBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): WalletCardBinding {
            val view = inflater.inflate(R.layout.wallet_card, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        fun bind(view: View): WalletCardBinding = WalletCardBinding(
            view as android.widget.LinearLayout,
            WalletCardBarcodeBinding.bind(view.requireViewById<View>(R.id.card)),
            view.requireViewById<android.view.View>(R.id.walletLoadingCard),
            view.requireViewById<android.view.View>(R.id.walletVerifiedCard),
            view.requireViewById<android.view.View>(R.id.walletUnverifiedCard),
            view.requireViewById<android.view.View>(R.id.walletUnverifiedTitle),
            view.requireViewById<android.view.View>(R.id.walletUnverifiedCallToAction),
            view.requireViewById<android.view.View>(R.id.walletFooter),
            view.requireViewById<android.view.View>(R.id.walletErrorCard),
        )
    }
}
