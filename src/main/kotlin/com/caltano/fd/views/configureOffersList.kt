/*
 * Gives an offers list a two-column grid only when it has no layout manager yet, and turns off
 * fixed size so the list measures itself again when its cards change size.
 */
package com.caltano.fd.views

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** An offers grid: two columns unless its layout names a grid already; rows change size as cards load. */
fun configureOffersList(recyclerView: RecyclerView) {
    if (recyclerView.layoutManager == null) recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2)
    recyclerView.setHasFixedSize(false)
}
