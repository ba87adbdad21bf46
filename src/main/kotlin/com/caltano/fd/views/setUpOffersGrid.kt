/*
 * Prepares an offers list as a two-column grid, replacing any layout manager that is not a
 * GridLayoutManager, and turns off change animations when the animator supports that setting.
 */
package com.caltano.fd.views

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

/**
 * Lays the offer cards out in two columns (unless the layout gave the list its grid already) and
 * lets a card change its state in place, without the change animation's blink.
 */
fun setUpOffersGrid(recyclerView: RecyclerView) {
    if (recyclerView.layoutManager !is GridLayoutManager) {
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2)
    }
    (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
}
