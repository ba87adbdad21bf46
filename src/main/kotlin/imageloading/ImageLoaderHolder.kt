/*
 * Wraps Coil's ImageView load so every request goes through the loader that Coil.imageLoader
 * returns for the view's context, with the caller's options applied by the builder.
 */
package imageloading

import android.widget.ImageView
import coil.Coil
import coil.load
import coil.request.ImageRequest

/** Loads images into views with the app's one Coil image loader. */
object ImageLoaderHolder {
    fun loadFromUrl(view: ImageView, url: String, builder: ImageRequest.Builder.() -> Unit) {
        view.load(url, Coil.imageLoader(view.context), builder)
    }
}
