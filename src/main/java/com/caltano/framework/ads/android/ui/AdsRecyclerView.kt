/*
 * Subclasses BaseAdsRecyclerView without adding any behavior of its own.
 */
package com.caltano.framework.ads.android.ui

import android.content.Context
import android.util.AttributeSet

import com.caltano.framework.ads.ui.android.BaseAdsRecyclerView

class AdsRecyclerView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0,
    ) : BaseAdsRecyclerView(context, attrs, defStyle)
