package com.caltano.framework.ads.ui.android

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.caltano.fd.data.ads.SlotAd
import com.caltano.framework.ads.android.AdLoggingDelegate
import com.caltano.framework.ads.android.createAdView
import java.time.ZoneId

/** The view of this slot's ad (an empty view when it has none), logging its impression with [adLoggingDelegate]. */
fun SlotAd.createView(context: Context, adLoggingDelegate: AdLoggingDelegate): View =
    content?.createAdView(context, ZoneId.systemDefault(), false, adLoggingDelegate) ?: FrameLayout(context)
