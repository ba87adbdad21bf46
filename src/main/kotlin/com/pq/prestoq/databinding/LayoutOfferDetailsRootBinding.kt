/*
 * Resolves the offer details layout's header, image, texts, scan button and terms into one object.
 * Either inflate form builds the layout and passes it to bind, and bind can also wrap a view that
 * already exists, as OfferDetailsBinding does with its included copy. A missing id makes bind
 * throw, so renaming an id in the layout needs the matching change here.
 */
package com.pq.prestoq.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.familydollar.R

/** The views of `layout_offer_details_root`, found by id. */
class LayoutOfferDetailsRootBinding private constructor(
    val root: View,
    val offerDetailsHeaderSection: View,
    val offerDetailsImage: ImageView,
    val offerDetailsDecoration: TextView,
    val offerDetailsValueText: TextView,
    val offerDetailsBrand: TextView,
    val offerDetailsExpiration: TextView,
    val offerDetailsRedeemed: TextView,
    val offerDetailsDescription: TextView,
    val offerDetailsSeeAllCta: TextView,
    val offerDetailsScanItemButton: View,
    val offerDetailsTermsAndConditions: TextView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): LayoutOfferDetailsRootBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LayoutOfferDetailsRootBinding {
            // attachToRoot stays false so the root takes layout params from parent while the
            // inflater still returns the root itself and not parent.
            val view = inflater.inflate(R.layout.layout_offer_details_root, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Arguments follow the property order; each id is searched in the root's subtree, the root
         * itself included.
         */
        fun bind(view: View): LayoutOfferDetailsRootBinding = LayoutOfferDetailsRootBinding(
            view,
            view.requireViewById(R.id.offerDetailsHeaderSection),
            view.requireViewById(R.id.offerDetailsImage),
            view.requireViewById(R.id.offerDetailsDecoration),
            view.requireViewById(R.id.offerDetailsValueText),
            view.requireViewById(R.id.offerDetailsBrand),
            view.requireViewById(R.id.offerDetailsExpiration),
            view.requireViewById(R.id.offerDetailsRedeemed),
            view.requireViewById(R.id.offerDetailsDescription),
            view.requireViewById(R.id.offerDetailsSeeAllCta),
            view.requireViewById(R.id.offerDetailsScanItemButton),
            view.requireViewById(R.id.offerDetailsTermsAndConditions),
        )
    }
}
