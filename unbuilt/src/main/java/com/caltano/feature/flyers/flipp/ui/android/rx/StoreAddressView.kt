/*
 * Displays a store's address as both text and content description, and passes the bound store to
 * clickListener on throttled taps of the root view. Each bindStore call replaces the text, click
 * handler and icon state, so a reused view shows only the latest store.
 */
package com.caltano.feature.flyers.flipp.ui.android.rx

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import ed.Store
import md.StoreAddressBinding
import oh.setThrottledOnClick

class StoreAddressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding = StoreAddressBinding.inflate(LayoutInflater.from(context), this, true)
    var clickListener: ((Store) -> Unit)? = null

    fun bindStore(store: Store, @DrawableRes icon: Int? = null) {
        binding.storeName.text = store.address
        binding.root.setThrottledOnClick {
            clickListener?.invoke(store)
        }
        binding.root.contentDescription = store.address

        // With no icon given, the icon's visibility follows store.isAvailable; a supplied icon is
        // always shown.
        if (icon == null) {
            binding.storeIcon.visibility =
                if (store.isAvailable) View.VISIBLE else View.GONE
        } else {
            binding.storeIcon.visibility = View.VISIBLE
            binding.storeIcon.setImageResource(icon)
        }
    }
}
