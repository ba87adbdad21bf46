/*
 * Binds one offer row's brand, value and description text views to fields so a row can be filled
 * by plain property access instead of repeated findViewById calls.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.familydollar.R

/** View binding of layout/deals_offer_item.xml, written like a generated one. */
class DealsOfferItemBinding private constructor(
    val root: View,
    val offerBrand: TextView,
    val offerValue: TextView,
    val offerDescription: TextView
) {
    companion object {
        /**
         * Suited to building a detached row; layout_width and layout_height on the row's root are
         * ignored without a parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DealsOfferItemBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DealsOfferItemBinding {
            val root = inflater.inflate(R.layout.deals_offer_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): DealsOfferItemBinding = DealsOfferItemBinding(
            view,
            ViewCompat.requireViewById(view, R.id.offerBrand),
            ViewCompat.requireViewById(view, R.id.offerValue),
            ViewCompat.requireViewById(view, R.id.offerDescription)
        )
    }
}
