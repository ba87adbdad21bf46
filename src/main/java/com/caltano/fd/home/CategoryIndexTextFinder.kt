package com.caltano.fd.home

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.familydollar.R

/**
 * This is used by the holder to find the necessary index text.
 */
internal object CategoryIndexTextFinder : (RecyclerView.ViewHolder) -> TextView {
    /**
     * When this is invoked, then we extract the right view.
     *
     * @param holder is the holder to search from.
     * @return the corresponding view.
     */
    override fun invoke(holder: RecyclerView.ViewHolder): TextView
            = holder.itemView.requireViewById<TextView>(R.id.itemCategoryIndexText)
}
