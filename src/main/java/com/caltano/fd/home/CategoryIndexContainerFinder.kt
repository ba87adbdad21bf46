package com.caltano.fd.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.familydollar.R

/**
 * This is used by the holder to find the necessary index container.
 */
internal object CategoryIndexContainerFinder : (RecyclerView.ViewHolder) -> View {
    /**
     * When this is invoked, then we extract the right view.
     *
     * @param holder is the holder to search from.
     * @return the corresponding view.
     */
    override fun invoke(holder: RecyclerView.ViewHolder): View
            = holder.itemView.requireViewById<View>(R.id.itemCategoryIndexContainer)
}
