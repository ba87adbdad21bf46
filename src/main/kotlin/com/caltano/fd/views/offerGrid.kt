/*
 * Two helpers for the flexbox offer grid: setUpOfferGrid sets row wrapping on the list's layout
 * manager, and applyOfferCardSpacing sets each card's margins and width.
 */
package com.caltano.fd.views

import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent

/**
 * Lays out offer cards two to a row, wrapping: keeps the flexbox layout manager that the layout
 * gives the list (SafeFlexboxLayoutManager), else sets one.
 */
fun setUpOfferGrid(rv: RecyclerView) {
    // Any layout manager that is not a FlexboxLayoutManager is replaced by a new plain one.
    val layoutManager = rv.layoutManager as? FlexboxLayoutManager ?: FlexboxLayoutManager(rv.context).also { rv.layoutManager = it }
    layoutManager.flexDirection = FlexDirection.ROW
    layoutManager.flexWrap = FlexWrap.WRAP
    layoutManager.justifyContent = JustifyContent.FLEX_START
}

/**
 * Sizes an offer card for two cards a row in a list [recyclerWidth] wide: [hSpacing] at both
 * edges and between the cards ([isEven] cards take the wider start margin), [vSpacing] below.
 * Before the list is measured the card takes just under half the row.
 */
fun applyOfferCardSpacing(
    params: FlexboxLayoutManager.LayoutParams,
    recyclerWidth: Int,
    isEven: Boolean,
    hSpacing: Int,
    vSpacing: Int,
) {
    val half = hSpacing / 2
    params.leftMargin = if (isEven) hSpacing else half
    params.rightMargin = if (isEven) half else hSpacing
    params.topMargin = 0
    params.bottomMargin = vSpacing
    if (recyclerWidth > 0) {
        // Example: width 1080 and hSpacing 32 give half 16 and a width of (1080 − 64 − 32) / 2 =
        // 492. Each card has 48 of side margins, so two cards fill 2 × (492 + 48) = 1080. Integer
        // division drops an odd remainder.
        params.width = (recyclerWidth - 2 * hSpacing - 2 * half) / 2
    } else {
        // 0.45 of the row leaves room for the margins until the measured width is known.
        params.flexBasisPercent = 0.45f
    }
}
