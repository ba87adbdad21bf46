/*
 * Lays out a layout ad's columns in a wrapping flexbox and keeps two click listeners. Each setter
 * stores its listener and applies it again to every child. addColumn applies the stored listeners
 * to the new column, so columns added before or after a listener is set all get it.
 */
package com.caltano.framework.ads.android

import android.content.Context
import android.view.View
import androidx.core.view.children
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout

/**
 * A layout ad: its rows of columns laid out left to right, each column as wide as its share of
 * its row. The column views are direct children; the listeners set here reach the named controls
 * and the offer cards among them.
 */
class CompositeAdView(context: Context) : FlexboxLayout(context) {
    private var namedControlClickListener: NamedControlAdView.OnControlClickListener? = null
    private var offerClickListener: OfferView.OnOfferClickListener? = null

    init {
        // Wrapping lets isWrapBefore start a new row; without it every column would share one
        // line.
        flexWrap = FlexWrap.WRAP
    }

    /** Adds [column] as wide as [share] (0 to 1) of its row; [startsRow] puts it first on a new row. */
    fun addColumn(column: View, share: Float, startsRow: Boolean) {
        // A base width of 0 makes each width come only from the grow share. In a 300 px row with
        // shares 0.25 and 0.75, the columns get 75 px and 225 px.
        column.layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT).apply {
            // The free width of a row goes to its columns by their shares; a row's shares add up to 1.
            flexGrow = share
            isWrapBefore = startsRow
        }
        addView(column)
        applyListeners(column)
    }

    fun setNamedControlClickListener(listener: NamedControlAdView.OnControlClickListener) {
        namedControlClickListener = listener
        children.forEach { applyListeners(it) }
    }

    fun setOfferClickListener(listener: OfferView.OnOfferClickListener) {
        offerClickListener = listener
        children.forEach { applyListeners(it) }
    }

    /**
     * Only direct children are checked. A named control gets the control listener. Offer cards get
     * the offer listener only as direct OfferView children of a SmallOfferListItemCardView.
     */
    private fun applyListeners(column: View) {
        namedControlClickListener?.let { (column as? NamedControlAdView)?.setClickListener(it) }
        offerClickListener?.let { listener ->
            (column as? SmallOfferListItemCardView)?.children?.filterIsInstance<OfferView>()
                ?.forEach { it.setOnOfferClickListener(listener) }
        }
    }
}
