/*
 * Displays a horizontally scrolling strip of text items and reports the chosen one to an
 * OnCategorySelectedListener. The view wires a HorizontalSelectorAdapter and a
 * TextSliderLayoutManager to itself, and both report back through callbacks. Taps and
 * setSelectedItem only scroll the strip. Positions reported by the slider update the adapter's
 * highlight, and onValueSelected goes through selectItem to flip isSelected flags, store
 * selectedItem and notify the listener. While attached, the view listens to its parent's layout
 * changes and re-pads the strip whenever the parent's width changes.
 */
package com.caltano.fd.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.familydollar.R
import viewutil.dimension as dpToPx

class TextItemHorizontalSelectorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), HorizontalSelectorAdapter.Callback<TextItemHorizontalSelectorView.TextItem>,
    TextSliderLayoutManager.ItemSelectionCallback,
    View.OnLayoutChangeListener {
    /**
     * Assigned once in init. The adapter and layoutManager getters below cast whatever the
     * recycler holds, so installing any other adapter or layout manager type would make those
     * casts throw.
     */
    private val recyclerView: RecyclerView
    private var categoryListener: OnCategorySelectedListener? = null
    private var selectedItem: TextItem? = null
    private val adapter: TextItemHorizontalAdapter
        private get() = recyclerView.adapter as TextItemHorizontalAdapter

    private val layoutManager: TextSliderLayoutManager
        private get() = recyclerView.layoutManager as TextSliderLayoutManager

    /**
     * Forwards the slider's position to the adapter so the highlight follows the scroll.
     */
    override fun onItemSelected(position: Int) {
        adapter.setSelectedPosition(position)
    }

    /**
     * A tap on the item that is already selected does nothing; otherwise the tapped position goes
     * to recyclerView.smoothScrollToPosition.
     */
    override fun onItemClicked(position: Int, value: TextItem) {
        (adapter as? TextItemHorizontalAdapter)?.let {
            // Items are compared by id alone here, so an item with the same id but another name
            // still counts as already selected.
            if (value.id == getCurrentSelectedItem()?.id) {
                return
            }
            recyclerView.smoothScrollToPosition(position)
        }
    }

    /**
     * The id check keeps a repeated report of the current value from notifying the listener again.
     */
    override fun onValueSelected(value: TextItem) {
        if (selectedItem?.id == value.id) {
            return
        }
        selectItem(value)
    }

    /**
     * Only scrolls toward currentSelectedItemId; selectedItem stays null until a later selection
     * callback or a selectItem call sets it.
     */
    fun setItems(selectableItems: List<TextItem>, currentSelectedItemId: String?) {
        // Cleared first so that setSelectedItem's early return can't match an item from the
        // previous list.
        selectedItem = null
        adapter.clear()
        for (item in selectableItems) {
            // The same TextItem objects may be passed in again, so stale flags are reset before
            // they are wrapped.
            item.isSelected = false
            adapter.add(TextDisplayableCategoryIndexItem(item))
        }
        if (currentSelectedItemId != null) {
            setSelectedItem(currentSelectedItemId)
        }
    }

    /**
     * Unlike onValueSelected, this has no duplicate check and notifies the listener on every call.
     */
    fun selectItem(value: TextItem) {
        if (selectedItem != null) {
            selectedItem!!.isSelected = false
        }
        value.isSelected = true
        selectedItem = value
        if (categoryListener != null) {
            categoryListener!!.onCategorySelected(value)
        }
    }

    fun getCurrentSelectedItem(): TextItem? {
        return selectedItem
    }

    /**
     * Replaces the stored item without touching any isSelected flag, scrolling or notifying the
     * listener.
     */
    fun setCurrentSelectedItem(currentSelectedItem: TextItem?) {
        selectedItem = currentSelectedItem
    }

    fun getOnCategorySelectedListener(): OnCategorySelectedListener? {
        return categoryListener
    }

    fun setOnCategorySelectedListener(onCategorySelectedListener: OnCategorySelectedListener?) {
        categoryListener = onCategorySelectedListener
    }

    fun setSelectedItem(itemId: String) {
        if (selectedItem?.id == itemId) {
            return
        }
        // Positions are keyed by itemId.hashCode(), the same hash that
        // TextDisplayableCategoryIndexItem.id() widens to Long, so two ids with equal hashes map
        // to the same position. A negative position is ignored.
        val position = adapter.positionOf(itemId.hashCode())
        if (position >= 0 && layoutManager.selectedPosition != position) {
            recyclerView.smoothScrollToPosition(position)
        }
    }

    interface OnCategorySelectedListener {
        fun onCategorySelected(selectedItem: TextItem)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.text_item_horizontal_selector, this, true)
        recyclerView = requireViewById<RecyclerView>(R.id.text_item_horizontal_recycler)
        val adapter = TextItemHorizontalAdapter({
            it.itemView.requireViewById<TextView>(R.id.horizontal_selector_item_text)
        }, {
            it.itemView.requireViewById<View>(R.id.horizontal_selector_item_container)
        })
        // Stable ids come from id(), the hash of TextItem.id.
        adapter.setHasStableIds(true)
        adapter.setCallback(this@TextItemHorizontalSelectorView)
        recyclerView.setAdapter(adapter)
        val layoutManager = TextSliderLayoutManager(context, null, 0, 0)
        layoutManager.callback = this@TextItemHorizontalSelectorView
        recyclerView.setLayoutManager(layoutManager)
    }

    private class TextItemHorizontalAdapter(
        textViewExtractor: (RecyclerView.ViewHolder) -> TextView,
        clickableContainerExtractor: (RecyclerView.ViewHolder) -> View
    ) :
        HorizontalSelectorAdapter<TextDisplayableCategoryIndexItem, TextItem>(
            R.layout.horizontal_selector_item,
            textViewExtractor,
            clickableContainerExtractor
        )

    // Required so we can pass [TextItem] through method that requires [DisplayableItem] implementations
    @JvmInline
    private value class TextDisplayableCategoryIndexItem(val textItem: TextItem) : DisplayableItem<TextItem> {
        override fun name(): String {
            return textItem.name
        }

        override fun id(): Long {
            // Equal id strings always give equal Long ids, which stable ids and positionOf rely
            // on.
            return textItem.id.hashCode().toLong()
        }

        override fun value(): TextItem {
            return textItem
        }
    }

    /**
     * equals and hashCode include the mutable isSelected, so an item compares unequal to an
     * otherwise identical copy once selectItem flips its flag.
     */
    class TextItem(val id: String, val name: String, var isSelected: Boolean = false) {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is TextItem) {
                return false
            }
            return id == other.id && name == other.name && isSelected == other.isSelected
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + name.hashCode()
            result = 31 * result + if (isSelected) 1 else 0
            return result
        }

        override fun toString(): String {
            return "TextItem(id=$id, name=$name, isSelected=$isSelected)"
        }
    }

    /**
     * The padding depends on the parent's width, so the view listens to the parent while attached
     * and unregisters on detach.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (getParent() as? ViewGroup)?.addOnLayoutChangeListener(this)
    }

    override fun onDetachedFromWindow() {
        (getParent() as? ViewGroup)?.removeOnLayoutChangeListener(this)
        super.onDetachedFromWindow()
    }

    /**
     * Re-pads the recycler view horizontally whenever the parent's width changes.
     */
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        val width = right - left
        // Changes that leave the width as it was, such as height-only changes, skip re-padding.
        if (oldRight - oldLeft == width) {
            return
        }
        // For example, with a width of 1080 px and context.dpToPx(24) returning 72, each side gets
        // 540 - 144 = 396 px of padding.
        val itemThickness = width / 2 - context.dpToPx(24) * 2
        recyclerView.setPadding(itemThickness, 0, itemThickness, 0)
    }
}
