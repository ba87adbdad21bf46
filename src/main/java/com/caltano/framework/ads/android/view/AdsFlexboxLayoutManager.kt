/*
 * Flexbox layout manager whose only change is to turn any layout params it is given into Flexbox
 * layout params.
 */
package com.caltano.framework.ads.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager

class AdsFlexboxLayoutManager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FlexboxLayoutManager(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Wrapping the incoming params keeps the child's width and height and adds the flexbox fields
     * this manager reads.
     */
    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): RecyclerView.LayoutParams {
        return FlexboxLayoutManager.LayoutParams(lp)
    }
}
