/*
 * A horizontal RecyclerView that keeps its own element list. An internal adapter defers holder
 * creation, binding, recycling and view types to a helper. Items have stable ids from their
 * elements, a decoration spaces every item but the first, and insertElements appends, pads and may
 * scroll. setAdapterHelper must be called before any holder is created, because creation throws
 * without a helper.
 */
package com.caltano.framework.ads.ui.android

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** One element of an [ElementAdapterView], told apart by its stable [id]. */
interface AdapterElement {
    /**
     * Used as the adapter's stable item id, and matched against the hashCode of insertElements'
     * scrollToId.
     */
    val id: Long
}

/**
 * A horizontal row of elements whose holders an [ElementAdapterHelper] makes and binds. Elements
 * are added with [insertElements]; items are [setItemSpacing] apart.
 */
open class ElementAdapterView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : RecyclerView(context, attrs, defStyleAttr) {

    /** Makes, binds and recycles the holders of the elements. */
    interface ElementAdapterHelper {
        fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder

        /** Binds the element at [position]; true when bound. */
        fun onBindElement(holder: ViewHolder, position: Int, elements: List<AdapterElement>): Boolean

        fun onViewRecycled(holder: ViewHolder)

        /** The view type of the element at [position]; null for the default (0). */
        fun getElementType(position: Int, elements: List<AdapterElement>): Int?
    }

    /**
     * Grows only through insertElements; nothing here removes elements.
     */
    private val elements = mutableListOf<AdapterElement>()
    private var helper: ElementAdapterHelper? = null
    private var spacing = 0

    private val elementAdapter = object : Adapter<ViewHolder>() {
        override fun getItemCount() = elements.size

        override fun getItemId(position: Int) = elements[position].id

        // Without a helper every element has type 0.
        override fun getItemViewType(position: Int) = helper?.getElementType(position, elements) ?: 0

        // checkNotNull throws IllegalStateException when no helper has been set.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = checkNotNull(helper).onCreateViewHolder(parent, viewType)

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The Boolean result is ignored; without a helper the holder stays unbound.
            helper?.onBindElement(holder, position, elements)
        }

        override fun onViewRecycled(holder: ViewHolder) {
            helper?.onViewRecycled(holder)
        }
    }

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Stable ids are switched on before the adapter is attached, as RecyclerView requires.
        elementAdapter.setHasStableIds(true)
        adapter = elementAdapter
        addItemDecoration(object : ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
                // Only positions after the first get left spacing, so gaps fall between items; a
                // view whose position is unknown (-1) gets none.
                if (parent.getChildAdapterPosition(view) > 0) outRect.left = spacing
            }
        })
    }

    fun setAdapterHelper(helper: ElementAdapterHelper) {
        this.helper = helper
        // Rebinds every item, since the new helper may create and bind differently.
        elementAdapter.notifyDataSetChanged()
    }

    fun setItemSpacing(spacing: Int) {
        this.spacing = spacing
        // Item offsets are cached, so the decorations are invalidated to apply the new spacing.
        invalidateItemDecorations()
    }

    /**
     * Adds [elements] after those shown, with [bottomPadding] below the row, and scrolls to the
     * element whose id is the hash of [scrollToId], else to the index [scrollTo], if given.
     */
    fun insertElements(elements: List<AdapterElement>, scrollTo: String?, scrollToId: String?, bottomPadding: Int) {
        val start = this.elements.size
        this.elements.addAll(elements)
        // Announced as a range starting at the old end, so items already shown are not rebound.
        elementAdapter.notifyItemRangeInserted(start, elements.size)
        setPadding(paddingLeft, paddingTop, paddingRight, bottomPadding)
        // A matching scrollToId wins, its hashCode compared with the element ids. Otherwise
        // scrollTo is parsed as an index: with 5 elements, "2" scrolls to index 2, while "7" or
        // "x" scrolls nowhere.
        val target = scrollToId?.let { id -> this.elements.indexOfFirst { it.id == id.hashCode().toLong() } }?.takeIf { it >= 0 }
            ?: scrollTo?.toIntOrNull()?.takeIf { it in this.elements.indices }
        target?.let(::scrollToPosition)
    }
}
