/*
 * Binds the offer details screen: a swipe-refresh root, an optional scroll view, the clip button
 * with its container and the included details body, which gets its own
 * LayoutOfferDetailsRootBinding. Callers inflate or bind, then fill the body through
 * layoutOfferDetailsRoot.
 */
package com.pq.prestoq.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.caltano.framework.ui.android.SwiftlySwipeRefreshLayout
import com.familydollar.R

/** The views of `offer_details`, found by id; the included `layout_offer_details_root` as its own binding. */
class OfferDetailsBinding private constructor(
    val root: SwiftlySwipeRefreshLayout,
    val offerDetailsSwipeRefreshLayout: SwiftlySwipeRefreshLayout,
    val offerDetailsScrollView: View?,
    val layoutOfferDetailsRoot: LayoutOfferDetailsRootBinding,
    val offerDetailsClipButton: View,
    val offerDetailsClipButtonContainer: View,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): OfferDetailsBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OfferDetailsBinding {
            val view = inflater.inflate(R.layout.offer_details, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Only the scroll view uses findViewById, so bind still succeeds when the layout lacks it
         * and offerDetailsScrollView is then null; every other id is required and throws when
         * absent.
         */
        fun bind(view: View): OfferDetailsBinding = OfferDetailsBinding(
            view as SwiftlySwipeRefreshLayout,
            view.requireViewById(R.id.offerDetailsSwipeRefreshLayout),
            view.findViewById(R.id.offerDetailsScrollView),
            LayoutOfferDetailsRootBinding.bind(view.requireViewById(R.id.layoutOfferDetailsRoot)),
            view.requireViewById(R.id.offerDetailsClipButton),
            view.requireViewById(R.id.offerDetailsClipButtonContainer),
        )
    }
}
