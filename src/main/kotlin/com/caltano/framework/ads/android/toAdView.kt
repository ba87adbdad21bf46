package com.caltano.framework.ads.android

import android.content.Context
import android.view.View
import com.caltano.framework.data.model.ResolvableAdWrapper
import common.core.impressions.ImpressionLoggingDelegate
import java.time.ZoneId

/**
 * The view of this placed ad (see [createAdView]); its impressions are logged with
 * [impressionLoggingDelegate] when [logImpressions].
 */
fun ResolvableAdWrapper.toAdView(
    context: Context,
    zoneId: ZoneId,
    logImpressions: Boolean,
    impressionLoggingDelegate: ImpressionLoggingDelegate,
): View = createAdView(context, zoneId, isPreview = !logImpressions, loggingDelegate = impressionLoggingDelegate)
