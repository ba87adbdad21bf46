/*
 * Converts any layout params handed to this flexbox layout manager into the manager's own
 * LayoutParams type, copying from the most specific type the incoming params have.
 */
package com.caltano.fd.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayoutManager

/**
 * FlexboxLayoutManager that wraps foreign layout params in its own LayoutParams type
 */
class SafeFlexboxLayoutManager(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int,
    defStyleRes: Int,
) : FlexboxLayoutManager(context, attrs, defStyleAttr, defStyleRes) {
    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): RecyclerView.LayoutParams {
        // The branches go from most to least derived type, so each smart cast picks the
        // LayoutParams copy overload that reads the most from the source; moving a wider type
        // earlier would send subclasses to a less specific overload.
        return when (lp) {
            is FlexboxLayoutManager.LayoutParams -> FlexboxLayoutManager.LayoutParams(lp)
            is RecyclerView.LayoutParams -> FlexboxLayoutManager.LayoutParams(lp)
            is ViewGroup.MarginLayoutParams -> FlexboxLayoutManager.LayoutParams(lp)
            else -> FlexboxLayoutManager.LayoutParams(lp)
        }
    }
}
