/*
 * Sends every image load through Coil's shared loader for the view's context. The two `load`
 * overloads on the object only forward to the ImageView extension; the second one also applies a
 * crossfade flag and a plain callback configuration.
 */
package com.caltano.framework.image

import android.widget.ImageView
import coil.Coil
import coil.load
import coil.request.ImageRequest

/** Loads images into views with the app's one Coil image loader. */
object ImageLoader {
    /**
     * Calls made inside the object resolve to this extension, so both overloads end here.
     */
    fun ImageView.load(url: String?, builder: ImageRequest.Builder.() -> Unit) {
        load(url, Coil.imageLoader(context), builder)
    }

    /** The same load, with the view as an argument (its JVM name differs from the extension's). */
    @JvmName("loadInto")
    fun load(view: ImageView, url: String?, builder: ImageRequest.Builder.() -> Unit) = view.load(url, builder)

    /** The same load, cross-fading when [crossfade], with [configure] given the request (placeholder, error …). */
    fun load(view: ImageView, url: String?, crossfade: Boolean, configure: (ImageRequest.Builder) -> Unit) =
        view.load(url) { crossfade(crossfade); configure(this) }
}
