/*
 * Declares the hook through which a screen may create, bind and recycle an ad collection's page
 * holders itself. A null result hands that page back to the collection's own default.
 */
package com.caltano.framework.ads.ui.android

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** Ad collections (carousels, lists) whose pages a screen may build itself through an [AdapterHelper]. */
interface AdCollectionView {

    /**
     * Builds and binds the pages of a collection. A null from [createViewHolder] or [bind] leaves
     * that page to the collection's own default.
     */
    interface AdapterHelper {
        fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder?

        fun bind(holder: RecyclerView.ViewHolder, position: Int, items: MutableList<AdapterItem>): Unit?

        fun onViewRecycled(holder: RecyclerView.ViewHolder)
    }
}
