/*
 * Holds the deals preview's views: two deal rows, a top label, the view-all and header containers,
 * and the see-all footer's own binding. Every view is looked up once in bind, which both inflate
 * paths reach.
 */
package bindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of `wallet_deals_preview`, found by id. */
class DealsPreviewBinding private constructor(
    val root: android.widget.LinearLayout,
    val row1: com.caltano.fd.deals.DealRowLayout,
    val row2: com.caltano.fd.deals.DealRowLayout,
    val topRow: android.widget.TextView,
    val itemFdDealsAllCouponsBottom: WalletSeeAllBinding,
    val dealsPreviewContainerViewAll: android.view.View,
    val dealsPreviewContainerHeaderContainer: android.view.View,
) {
    companion object {
        /**
         * With no parent, the layout params of the XML root are not applied.
         */
        fun inflate(inflater: LayoutInflater): DealsPreviewBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DealsPreviewBinding {
            // Always inflated unattached; the view is added only when attachToParent is true and
            // parent is not null.
            val view = inflater.inflate(R.layout.wallet_deals_preview, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Throws ClassCastException for a root that isn't a LinearLayout and
         * IllegalArgumentException for any missing id.
         */
        fun bind(view: View): DealsPreviewBinding = DealsPreviewBinding(
            view as android.widget.LinearLayout,
            view.requireViewById<com.caltano.fd.deals.DealRowLayout>(R.id.row1),
            view.requireViewById<com.caltano.fd.deals.DealRowLayout>(R.id.row2),
            view.requireViewById<android.widget.TextView>(R.id.topRow),
            WalletSeeAllBinding.bind(view.requireViewById<View>(R.id.itemFdDealsAllCouponsBottom)),
            view.requireViewById<android.view.View>(R.id.dealsPreviewContainerViewAll),
            view.requireViewById<android.view.View>(R.id.dealsPreviewContainerHeaderContainer),
        )
    }
}
