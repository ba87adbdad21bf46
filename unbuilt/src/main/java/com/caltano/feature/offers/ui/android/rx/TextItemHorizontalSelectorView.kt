/*
 * Horizontal text picker: a FrameLayout holding a RecyclerView whose adapter shows TextItem
 * entries and whose TextSliderLayoutManager reports the position that settles at the center. A
 * press on an item and setSelectedItem both lead to recyclerView.x1 with a position. A settled
 * position from the layout manager is passed on to adapter.selectPosition. onTextItemClicked ends
 * in selectItem, which updates currentSelectedItem and notifies onTextItemSelectedListener. Items
 * are keyed by the hash of their string id, both in TextItemWrapper and in setSelectedItem. The
 * parent's width drives side padding for the list.
 */
package com.caltano.feature.offers.ui.android.rx

import ai.R
import ai.TextSelectorAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dm.ContextColors
import yh.DisplayableItem

class TextItemHorizontalSelectorView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), TextSelectorAdapter.ItemListener<TextItemHorizontalSelectorView.TextItem>,
	TextSliderLayoutManager.OnPositionSelectedListener, View.OnLayoutChangeListener {

	private val recyclerView: RecyclerView
	/**
	 * Both getters read the RecyclerView and cast on each access. They rely on init having
	 * installed these exact types.
	 */
	private val adapter get() = recyclerView.getAdapter() as TextItemHorizontalAdapter
	private val layoutManager get() = recyclerView.getLayoutManager() as TextSliderLayoutManager
	/**
	 * This holds the last item passed to selectItem, and replaceItems clears it.
	 */
	var currentSelectedItem: TextItem? = null
	var onTextItemSelectedListener: OnTextItemSelectedListener? = null

	init {
		LayoutInflater.from(context).inflate(R.layout.text_item_horizontal_selector, this, true)
		recyclerView = findViewById(R.id.horizontal_recycler)
		val titleFun: (RecyclerView.ViewHolder) -> TextView = { viewHolder: RecyclerView.ViewHolder ->
			viewHolder.itemView.findViewById(
				R.id.horizontal_selector_item_text
			)
		}
		val containerFun: (RecyclerView.ViewHolder) -> View =
			{ viewHolder: RecyclerView.ViewHolder -> viewHolder.itemView.findViewById(R.id.horizontal_selector_item_container) }
		val adapter = TextItemHorizontalAdapter(titleFun, containerFun).apply {
			G(true)
			setListener(this@TextItemHorizontalSelectorView)
		}
		recyclerView.setAdapter(adapter)
		val layoutManager = TextSliderLayoutManager(context, null, 0, 0).apply {
			setOnPositionSelectedListener(this@TextItemHorizontalSelectorView)
		}
		recyclerView.setLayoutManager(layoutManager)
	}

	override fun onItemPressed(position: Int, v: TextItem) {
		if (adapter is TextItemHorizontalAdapter) {
			// Pressing the item that is already selected does nothing.
			if (v.getId() == currentSelectedItem?.getId()) {
				return
			}
			recyclerView.x1(position)
		}
	}

	override fun onTextItemClicked(v: TextItem) {
		if (currentSelectedItem?.getId() == v.getId()) {
			return
		}
		selectItem(v)
	}

	/**
	 * This fully resets the selection before refilling. Because currentSelectedItem is nulled
	 * first, the early return in setSelectedItem cannot fire for the new list.
	 */
	fun replaceItems(selectableItems: List<TextItem>, selectedItemId: String?) {
		currentSelectedItem = null
		adapter.clearItems()
		// The setter also unmarks the view at the old position before storing -1.
		layoutManager.selectedPosition = -1
		selectableItems.forEach { item ->
			item.setSelected(false)
			adapter.addItem(TextItemWrapper(item))
		}
		selectedItemId?.let { setSelectedItem(it) }
	}

	fun selectItem(textItem: TextItem) {
		// The previous item is cleared first, so at most one item stays flagged as selected
		// through this method.
		currentSelectedItem?.setSelected(false)
		textItem.setSelected(true)
		currentSelectedItem = textItem
		onTextItemSelectedListener?.onItemSelected(textItem)
	}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		(getParent() as? ViewGroup)?.addOnLayoutChangeListener(this)
	}

	override fun onDetachedFromWindow() {
		(getParent() as? ViewGroup)?.removeOnLayoutChangeListener(this)
		super.onDetachedFromWindow()
	}

	override fun onLayoutChange(
		v: View?,
		left: Int,
		top: Int,
		right: Int,
		bottom: Int,
		oldLeft: Int,
		oldTop: Int,
		oldRight: Int,
		oldBottom: Int
	) {
		val newWidth = right - left
		val oldWidth = oldRight - oldLeft
		// Changes to height or position alone keep the current padding.
		if (newWidth == oldWidth) {
			return
		}
		// This is half the parent width minus 48 dp. For example, a width of 1080 px at 3 px per
		// dp gives 540 - 144 = 396 px on each side.
		val padding = newWidth / 2 - ContextColors.getDimenPx(context, 24) * 2
		recyclerView.setPadding(padding, 0, padding, 0)
	}

	fun setSelectedItem(selectedItemId: String) {
		if (currentSelectedItem?.getId() == selectedItemId) {
			return
		}
		// The hash here must match TextItemWrapper.id(), or the lookup misses.
		val position: Int = adapter.getPositionForId(selectedItemId.hashCode().toLong())
		// An id that is not in the adapter is ignored.
		if (position < 0) {
			return
		}
		// Nothing happens when the layout manager already holds that position.
		if (layoutManager.selectedPosition != position) {
			recyclerView.x1(position)
		}
	}

	override fun onPositionSelected(selectedPosition: Int) {
		adapter.selectPosition(selectedPosition)
	}

	private class TextItemHorizontalAdapter constructor(
		textViewExtractor: (RecyclerView.ViewHolder) -> TextView,
		clickableContainerExtractor: (RecyclerView.ViewHolder) -> View
	) : TextSelectorAdapter<TextItemWrapper, TextItem>(
		R.layout.horizontal_selector_item,
		textViewExtractor,
		clickableContainerExtractor
	)

	interface OnTextItemSelectedListener {
		fun onItemSelected(item: TextItem)
	}

	interface TextItem {
		fun getName(): String
		fun getId(): String
		fun setSelected(selected: Boolean)
	}

	@JvmInline
	private value class TextItemWrapper(private val textItem: TextItem) : DisplayableItem<TextItem> {
		override fun id(): Long {
			return textItem.getId().hashCode().toLong()
		}

		override fun label(): String {
			return textItem.getName()
		}

		override fun value(): TextItem {
			return textItem
		}
	}
}
