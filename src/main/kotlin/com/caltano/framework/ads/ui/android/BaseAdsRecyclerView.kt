package com.caltano.framework.ads.ui.android

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/** The RecyclerView that lists ads; app flavours subclass it for their layouts. */
open class BaseAdsRecyclerView(context: Context, attrs: AttributeSet?, defStyle: Int) : RecyclerView(context, attrs, defStyle)
