/*
 * Turns a ResolvableAdWrapper into its Android view and attaches a layout listener, so the caller
 * can re-measure its own container when the ad grows or shrinks after loading.
 */
package com.common.ads.ui

import android.content.Context
import android.view.View
import com.caltano.framework.ads.android.createAdView
import com.caltano.framework.data.model.ResolvableAdWrapper
import com.common.impressions.ImpressionLoggingDelegate
import java.time.ZoneId

/** Renders a placed ad as its view (see createAdView); [onLayoutChanged] is told when its size changes. */
object AdRenderer {
    @Suppress("UNUSED_PARAMETER")
    fun render(
        adWrapper: ResolvableAdWrapper,
        context: Context,
        zoneId: ZoneId,
        placeholderResId: Int,
        isHorizontalAd: Boolean,
        impressionLoggingDelegate: ImpressionLoggingDelegate,
        onLayoutChanged: () -> Unit,
    ): View = adWrapper.createAdView(context, zoneId, false, impressionLoggingDelegate).apply {
        // The listener fires on every layout, so only sizes are compared. A move from 0..100 to
        // 10..110 keeps width 100 and is ignored.
        addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) onLayoutChanged()
        }
    }
}
