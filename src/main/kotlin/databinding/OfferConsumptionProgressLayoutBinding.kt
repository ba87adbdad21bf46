/*
 * Inflates a merge layout straight into a caller's group and then finds the used text, unused text
 * and progress bar in that group, so the group itself is the binding's root.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.familydollar.R

/** The views of `offer_consumption_progress_layout` (a merge layout: its views go into [root]), found by id. */
class OfferConsumptionProgressLayoutBinding private constructor(
    val root: ViewGroup,
    val offerProgressLayoutUsedText: TextView,
    val offerProgressLayoutUnusedText: TextView,
    val offerProgressLayoutProgressBar: ProgressBar,
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean): OfferConsumptionProgressLayoutBinding {
            // A merge layout has no root of its own, so detached inflation cannot work; false is
            // rejected up front with IllegalArgumentException.
            require(attachToParent) { "offer_consumption_progress_layout is a merge layout" }
            inflater.inflate(R.layout.offer_consumption_progress_layout, parent, true)
            return bind(parent)
        }

        /**
         * Lookups search the whole group in tree order, so if this layout is inflated twice into
         * one group, both bindings get the first copy's views.
         */
        fun bind(root: ViewGroup): OfferConsumptionProgressLayoutBinding = OfferConsumptionProgressLayoutBinding(
            root,
            root.requireViewById(R.id.offerProgressLayoutUsedText),
            root.requireViewById(R.id.offerProgressLayoutUnusedText),
            root.requireViewById(R.id.offerProgressLayoutProgressBar),
        )
    }
}
