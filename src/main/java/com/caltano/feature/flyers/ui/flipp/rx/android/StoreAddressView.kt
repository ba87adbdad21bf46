/*
 * Compound view that shows a store's address, uses it as the accessibility description and
 * forwards taps to an optional listener. An explicit icon resource overrides the store's own icon
 * flag.
 */
package com.caltano.feature.flyers.ui.flipp.rx.android

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import flyerbinding.StoreAddressViewBinding

import storemodel.Store

import ui.setOnDebouncedClickListener as setOnSingleClickListener

class StoreAddressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Inflated with attachToParent set to true, so the layout's root becomes a child of this
     * FrameLayout.
     */
    private val binding: StoreAddressViewBinding = StoreAddressViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Read when the click happens, not when the store is bound, so it can be set or changed after
     * bindStore.
     */
    var clickListener: ((Store) -> Unit)? = null

    fun bindStore(store: Store, imageResId: Int? = null) {
        binding.storeAddress.text = store.address
        // Each call replaces the previous click handler, so a rebound view reports only its latest
        // store.
        binding.root.setOnSingleClickListener {
            clickListener?.invoke(store)
        }
        binding.root.contentDescription = store.address

        // A given resource always shows the icon, even when store.showIcon is false. Without one,
        // the icon only toggles visibility and keeps whatever image it had before.
        imageResId?.let {
            binding.storeIcon.visibility = View.VISIBLE
            binding.storeIcon.setImageResource(it)
        } ?: run {
            binding.storeIcon.visibility = if (store.showIcon) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }
}
