/*
 * Builds ad views and helps size and re-lay them. build handles only carousel content: it makes a
 * centred, fitted image loaded from the content's URL and, outside previews, logs that the ad was
 * bound. size gives a view fixed, centred FrameLayout params. bind asks the view and its parent to
 * lay out again.
 */
package com.caltano.framework.ads.ui.android

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import imageloading.ImageLoaderHolder
import java.time.ZoneId
import logging.AdLoggingDelegate
import model.Ad
import model.CarouselAdContent

/** Builds, sizes and lays out the views of ads. */
object AdViewFactory {

    /**
     * The view of [ad], [viewWidth] pixels wide: an image for carousel content. Each time it is shown
     * outside a preview ([isPreview] false), [delegate] learns that it was bound. [zoneId] is the
     * zone dates are shown in (image ads show none).
     */
    @Suppress("UNUSED_PARAMETER")
    fun build(ad: Ad, context: Context, zoneId: ZoneId, viewWidth: Int, isPreview: Boolean, delegate: AdLoggingDelegate): View {
        // Any other content type throws IllegalArgumentException naming the content's class, so
        // callers must pass carousel content.
        val content = ad.content as? CarouselAdContent
            ?: throw IllegalArgumentException("No view for ad content ${ad.content::class.java.simpleName}")
        return ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            contentDescription = content.altText
            ImageLoaderHolder.loadFromUrl(this, content.imageUrl) {}
            if (!isPreview) {
                // Logged when the view is built, not when it appears on screen; the reference id
                // is always null here.
                delegate.logAdBound(adId = content.id, adType = ad.format, provider = content.type, referenceId = null)
            }
        }
    }

    /** Gives [view] its size in pixels inside its frame, centred. */
    fun size(view: View, height: Int, width: Int) {
        // Replaces any earlier layout params; these are FrameLayout params, for a view whose
        // parent is a FrameLayout.
        view.layoutParams = FrameLayout.LayoutParams(width, height).apply { gravity = android.view.Gravity.CENTER }
    }

    /** Lays [view] out again after its ads (and so its size) changed. */
    fun bind(view: View) {
        (view.parent as? ViewGroup)?.requestLayout()
        // The parent is asked too, because a new size can change the parent's layout; a view
        // without a ViewGroup parent lays out only itself.
        view.requestLayout()
    }
}
