/*
 * Turns a resolvable ad into a view chosen by its ad type. It recurses through layout rows and
 * carousel pages, so each nested ad becomes its own view. placedAd wraps the ad's ids, the control
 * name for a named control, and the placement id, for binding and logging. Outside previews, every
 * view except a named control or an empty fallback gets an attach listener that logs its
 * impression, nested views included.
 */
package com.caltano.framework.ads.android

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.caltano.framework.ads.data.graphql.GraphqlCarouselCollectionAd
import com.caltano.framework.ads.data.graphql.GraphqlImageAd
import com.caltano.framework.ads.data.graphql.GraphqlLayoutAd
import com.caltano.framework.ads.data.graphql.GraphqlNamedControlAd
import com.caltano.framework.ads.data.graphql.GraphqlOfferAd
import com.caltano.framework.data.model.ResolvableAdWrapper
import com.caltano.framework.domain.ads.AdPlacement
import com.caltano.framework.domain.ads.AdPlacementWrapper
import com.caltano.framework.domain.ads.NamedControlAdPlacement
import com.caltano.framework.image.ImageLoader
import java.time.ZoneId

/**
 * The view of this placed ad: a layout ad as a [CompositeAdView] of its columns' ads, a named
 * control as a [NamedControlAdView], an offer ad as an offer card, an image ad as its image, a
 * carousel as its pages one below the other; any other ad (or an offer ad whose offer is unknown)
 * as an empty view. Each shown ad logs its impression with [loggingDelegate] when it is attached,
 * unless [isPreview].
 */
fun ResolvableAdWrapper.createAdView(
    context: Context,
    zoneId: ZoneId,
    isPreview: Boolean,
    loggingDelegate: AdLoggingDelegate,
): View {
    // Built once up front: the named control binds it and the attach listener logs it.
    val placed = placedAd()
    // A branch that yields null (an offer ad whose offer is unknown, or an unhandled ad type)
    // makes the function return an empty FrameLayout with no impression logging.
    val view = when (val ad = ad) {
        is GraphqlNamedControlAd -> return NamedControlAdView(context).apply {
            if (!isPreview) adLoggingDelegate = loggingDelegate
            bindAd(placed)
        }
        is GraphqlLayoutAd -> CompositeAdView(context).apply {
            ad.rows.forEach { row ->
                val rowWidth = row.columns.sumOf { it.width }.coerceAtLeast(1)
                row.columns.forEachIndexed { index, column ->
                    val columnView = resolve(column.adRef)?.createAdView(context, zoneId, isPreview, loggingDelegate)
                        ?: View(context)
                    // Only the first column of each row starts a new line.
                    addColumn(columnView, column.width.toFloat() / rowWidth, startsRow = index == 0)
                }
            }
        }
        is GraphqlCarouselCollectionAd -> CompositeAdView(context).apply {
            ad.placements.forEach { page ->
                resolve(page.adRef)?.let { addColumn(it.createAdView(context, zoneId, isPreview, loggingDelegate), 1f, startsRow = true) }
            }
        }
        is GraphqlOfferAd -> offer()?.let { offer ->
            SmallOfferListItemCardView(context).apply {
                setOfferView(SmallOfferListItemView(context).apply { bind(offer, zoneId) })
            }
        }
        is GraphqlImageAd -> ImageView(context).apply {
            adjustViewBounds = true
            contentDescription = ad.image.altText
            // Picks the highest density by parsing names such as "3x"; a name that does not parse
            // counts as 0, and an empty list gives a null url.
            val url = ad.image.densities.maxByOrNull { it.density.removeSuffix("x").toFloatOrNull() ?: 0f }?.url
            with(ImageLoader) { load(url) {} }
        }
        else -> null
    } ?: return FrameLayout(context)
    if (!isPreview) {
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            // Fires on every attach, so a view detached and attached again logs another
            // impression.
            override fun onViewAttachedToWindow(v: View) = loggingDelegate.logImpression(v.context, placed, null)
            override fun onViewDetachedFromWindow(v: View) = Unit
        })
    }
    return view
}

/** This placed ad as the ad views and their logging see it; a named control ad by its control name. */
private fun ResolvableAdWrapper.placedAd(): AdPlacementWrapper {
    // Copied into a local so the is-check can smart-cast it and the objects below capture this
    // value.
    val ad = ad
    val placement: AdPlacement = if (ad is GraphqlNamedControlAd) {
        // A named control placement also exposes the control's name.
        object : NamedControlAdPlacement {
            override fun getControl() = ad.control
            override fun getAdId() = ad.aid
            override fun getAdImpressionId() = ad.aiid
        }
    } else {
        object : AdPlacement {
            override fun getAdId() = ad.aid
            override fun getAdImpressionId() = ad.aiid
        }
    }
    // Captured locally so the returned wrapper holds this value.
    val placementId = placementId
    return object : AdPlacementWrapper {
        override fun getPlacementId() = placementId
        override fun getPlacement() = placement
    }
}
