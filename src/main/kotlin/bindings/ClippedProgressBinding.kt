/*
 * Holds the clipped-offers progress block's views, looked up once so callers use fields instead of
 * repeated id searches; both inflate paths end in bind.
 */
package bindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of `wallet_clipped_progress`, found by id. */
class ClippedProgressBinding private constructor(
    val root: android.widget.LinearLayout,
    val clippedOfferProgressLayout: com.caltano.fd.coupon.OfferConsumptionProgressLayout,
    val clippedMoreSection: android.view.View,
) {
    companion object {
        /**
         * With no parent, the layout params of the XML root are not applied.
         */
        fun inflate(inflater: LayoutInflater): ClippedProgressBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ClippedProgressBinding {
            // Always inflated unattached; the view is added only when attachToParent is true and
            // parent is not null.
            val view = inflater.inflate(R.layout.wallet_clipped_progress, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Throws ClassCastException if the root isn't a LinearLayout and IllegalArgumentException
         * if either id is missing.
         */
        fun bind(view: View): ClippedProgressBinding = ClippedProgressBinding(
            view as android.widget.LinearLayout,
            view.requireViewById<com.caltano.fd.coupon.OfferConsumptionProgressLayout>(R.id.clippedOfferProgressLayout),
            view.requireViewById<android.view.View>(R.id.clippedMoreSection),
        )
    }
}
