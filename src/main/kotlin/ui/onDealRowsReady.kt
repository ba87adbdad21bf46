/*
 * Walks the holder's direct DealRowLayout children and replaces the content of every card in them
 * with one fresh OfferView.
 */
package ui

import android.view.ViewGroup
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.caltano.fd.deals.DealRowLayout
import com.caltano.feature.offers.android.ui.OfferView
import com.familydollar.R

/**
 * The preview rows' cards (item_offer_card) are ready: each holds an offer card (R.id.offerView)
 * in place of its coupon view, which the wallet's previews bind.
 */
fun RecyclerView.ViewHolder.onDealRowsReady() {
    (itemView as ViewGroup).children.filterIsInstance<DealRowLayout>().flatMap { it.children }.forEach { card ->
        val holder = card as ViewGroup
        holder.removeAllViews()
        // Full width, wrapped height and the id offerView, so later binding can find it; every
        // child of a row is taken as a ViewGroup.
        holder.addView(OfferView(holder.context).apply { id = R.id.offerView }, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }
}
