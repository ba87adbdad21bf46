package com.caltano.framework.ads.android.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager

class AdsFlexboxLayoutManager : FlexboxLayoutManager(null, null, 0, 0) {

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): RecyclerView.LayoutParams {
        // Converts any incoming params into Flexbox params, the type this manager expects.
        return FlexboxLayoutManager.LayoutParams(lp)
    }
}
