/*
 * Binds the smart-spin offer details layout, giving typed access to its image and texts and plain
 * View access to the decoration, links, divider and scan controls. It is reached mostly through
 * bind, as OfferDetailActivityBinding does on its include, while inflate builds a standalone copy.
 */
package com.pq.prestoq.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.familydollar.R

/** The views of `smart_spin_offer_details`, found by id. */
class SmartSpinOfferDetailsBinding private constructor(
    val root: View,
    val offerDetailsDecoration: View,
    val offerDetailsSeeAllCta: View,
    val offerDetailsDividerAboveScan: View,
    val offerDetailsScanHeader: View,
    val offerDetailsScanItemButton: View,
    val offerDetailsImage: ImageView,
    val offerDetailsValue: TextView,
    val offerDetailsSubtext: TextView,
    val offerDetailsDescription: TextView,
    val offerDetailsTerms: TextView,
    val offerDetailsExpiration: TextView,
) {
    companion object {
        /**
         * Only this three-argument form exists, so callers without a parent pass null and false.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SmartSpinOfferDetailsBinding {
            val view = inflater.inflate(R.layout.smart_spin_offer_details, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Properties typed View accept any view class, while the ImageView and TextView ones are
         * cast on lookup; a wrong class or a missing id throws during bind.
         */
        fun bind(view: View): SmartSpinOfferDetailsBinding = SmartSpinOfferDetailsBinding(
            view,
            view.requireViewById(R.id.offerDetailsDecoration),
            view.requireViewById(R.id.offerDetailsSeeAllCta),
            view.requireViewById(R.id.offerDetailsDividerAboveScan),
            view.requireViewById(R.id.offerDetailsScanHeader),
            view.requireViewById(R.id.offerDetailsScanItemButton),
            view.requireViewById(R.id.offerDetailsImage),
            view.requireViewById(R.id.offerDetailsValue),
            view.requireViewById(R.id.offerDetailsSubtext),
            view.requireViewById(R.id.offerDetailsDescription),
            view.requireViewById(R.id.offerDetailsTerms),
            view.requireViewById(R.id.offerDetailsExpiration),
        )
    }
}
