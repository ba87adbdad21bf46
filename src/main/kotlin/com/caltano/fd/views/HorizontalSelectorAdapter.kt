/*
 * Holds items in an ArrayList that add fills one at a time and clear empties, and tracks one
 * selected position, which onBindViewHolder marks as the container's selected state. The row
 * layout and the views inside it come from the constructor's resource and extractor functions, so
 * one adapter serves different row layouts. Taps and settled selections are both reported through
 * one optional Callback.
 */
package com.caltano.fd.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * The texts of a horizontal selector. A tap on an item goes to [Callback.onItemClicked]; the
 * position the selector then settles on is passed to [setSelectedPosition], which highlights it
 * and hands its value to [Callback.onValueSelected].
 */
open class HorizontalSelectorAdapter<D : DisplayableItem<T>, T>(
    @LayoutRes private val layoutRes: Int,
    private val textViewExtractor: (RecyclerView.ViewHolder) -> TextView,
    private val clickableContainerExtractor: (RecyclerView.ViewHolder) -> View,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface Callback<T> {
        fun onItemClicked(position: Int, value: T)
        fun onValueSelected(value: T)
    }

    private val items = ArrayList<D>()
    /**
     * NO_POSITION until setSelectedPosition is called; clear resets it so a stale index cannot
     * outlive the items.
     */
    private var selectedPosition = RecyclerView.NO_POSITION
    private var callback: Callback<T>? = null

    fun setCallback(callback: Callback<T>?) {
        this.callback = callback
    }

    fun clear() {
        items.clear()
        selectedPosition = RecyclerView.NO_POSITION
        notifyDataSetChanged()
    }

    fun add(item: D) {
        items.add(item)
        notifyItemInserted(items.size - 1)
    }

    /** The position of the item whose id is [hash], or -1. */
    fun positionOf(hash: Int): Int = items.indexOfFirst { it.id() == hash.toLong() }

    fun setSelectedPosition(position: Int) {
        // Out-of-range positions, including NO_POSITION, are ignored without a callback.
        if (position !in items.indices) return
        val previous = selectedPosition
        selectedPosition = position
        // Only the rows that changed are rebound, yet selecting the same position again still
        // reports its value.
        if (previous != position) {
            if (previous in items.indices) notifyItemChanged(previous)
            notifyItemChanged(position)
        }
        callback?.onValueSelected(items[position].value())
    }

    override fun getItemCount() = items.size

    /**
     * The row id is the item's own id.
     */
    override fun getItemId(position: Int) = items[position].id()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)) {}
        clickableContainerExtractor(holder).setOnClickListener {
            // The position is read at tap time rather than captured at creation, because the
            // holder is reused for other positions; NO_POSITION while a change is pending is
            // ignored.
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) callback?.onItemClicked(position, items[position].value())
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        textViewExtractor(holder).text = items[position].name()
        clickableContainerExtractor(holder).isSelected = position == selectedPosition
    }
}
