/*
 * Holds the empty-wallet message's views and its clip-coupons button, found once after inflation;
 * both inflate paths end in bind.
 */
package bindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of `wallet_no_offers`, found by id. */
class NoOffersBinding private constructor(
    val root: android.widget.LinearLayout,
    val noOffersClipCouponsButton: android.view.View,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): NoOffersBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): NoOffersBinding {
            // Inflated unattached; the view is added only when attachToParent is true and parent
            // is not null.
            val view = inflater.inflate(R.layout.wallet_no_offers, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Throws ClassCastException if the root isn't a LinearLayout and IllegalArgumentException
         * if the button's id is missing.
         */
        fun bind(view: View): NoOffersBinding = NoOffersBinding(
            view as android.widget.LinearLayout,
            view.requireViewById<android.view.View>(R.id.noOffersClipCouponsButton),
        )
    }
}
