/*
 * Shows a list of T as text rows, using label to turn each one into text, and tracks one
 * highlighted position. setItems replaces the whole list and drops the highlight. A tap only asks
 * the listener to move; the highlight and onItemSelected follow from selectPosition. Unlike
 * HorizontalSelectorAdapter, the listener is fixed at construction, and selecting the current
 * position again does nothing.
 */
package com.caltano.fd.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * The texts of a [TextSliderLayoutManager] slider. A tap on an item asks for that position
 * ([ItemSelectionListener.onPositionChanged]); the position the slider then settles on is passed to
 * [selectPosition], which highlights it and reports its item.
 */
class TextSliderAdapter<T>(
    @LayoutRes private val itemLayout: Int,
    private val textFinder: (RecyclerView.ViewHolder) -> TextView,
    private val containerFinder: (RecyclerView.ViewHolder) -> View,
    private val label: (T) -> String,
    private val listener: ItemSelectionListener<T>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<T> = emptyList()
    private var selectedPosition = RecyclerView.NO_POSITION

    fun setItems(items: List<T>) {
        this.items = items
        selectedPosition = RecyclerView.NO_POSITION
        notifyDataSetChanged()
    }

    /** Highlights [position] and reports its item; NO_POSITION only clears the highlight. */
    fun selectPosition(position: Int) {
        // Returning early means settling again on the same position neither rebinds nor reports.
        if (position == selectedPosition) return
        val previous = selectedPosition
        selectedPosition = position
        if (previous != RecyclerView.NO_POSITION) notifyItemChanged(previous)
        // NO_POSITION only removes the highlight, since there is no item to report; any other
        // position must lie within items.
        if (position == RecyclerView.NO_POSITION) return
        notifyItemChanged(position)
        listener.onItemSelected(items[position])
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(itemLayout, parent, false)) {}
        containerFinder(holder).setOnClickListener {
            // Reads the position at tap time and skips NO_POSITION, which a holder has while an
            // adapter change is pending.
            holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let(listener::onPositionChanged)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        textFinder(holder).text = label(items[position])
        containerFinder(holder).isSelected = position == selectedPosition
    }

    interface ItemSelectionListener<T> {
        fun onPositionChanged(position: Int)
        fun onItemSelected(value: T)
    }
}
