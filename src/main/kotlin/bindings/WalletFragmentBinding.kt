package bindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of `wallet_fragment`, found by id. */
class WalletFragmentBinding private constructor(
    val root: com.caltano.framework.ui.android.SwiftlySwipeRefreshLayout,
    val contents: androidx.recyclerview.widget.RecyclerView,
    val pullToRefresh: com.caltano.framework.ui.android.SwiftlySwipeRefreshLayout,
    val walletLifeTimeSavings: WalletLifetimeSavingsBinding,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): WalletFragmentBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): WalletFragmentBinding {
            val view = inflater.inflate(R.layout.wallet_fragment, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        fun bind(view: View): WalletFragmentBinding = WalletFragmentBinding(
            view as com.caltano.framework.ui.android.SwiftlySwipeRefreshLayout,
            view.requireViewById<androidx.recyclerview.widget.RecyclerView>(R.id.contents),
            view as com.caltano.framework.ui.android.SwiftlySwipeRefreshLayout,
            WalletLifetimeSavingsBinding.bind(view.requireViewById<View>(R.id.walletLifeTimeSavings)),
        )
    }
}
