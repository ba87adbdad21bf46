/*
 * Looks the image up in the fragment's view, doing nothing before that view exists or after it is
 * destroyed; an empty URL counts as none and hides the image.
 */
package core.util.image

import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.caltano.framework.image.ImageLoader
import com.familydollar.R
import core.media.image.model.ImageSource

/** Loads [url] into the screen's header image (`storeDetailImage`), which hides when there is no URL. */
@Suppress("UNUSED_PARAMETER")
fun Fragment.loadImage(source: ImageSource, url: String?) {
    val image = view?.findViewById<ImageView>(R.id.storeDetailImage) ?: return
    image.visibility = if (url.isNullOrEmpty()) android.view.View.GONE else android.view.View.VISIBLE
    if (!url.isNullOrEmpty()) ImageLoader.load(image, url) { placeholder(R.drawable.rotating_spinner) }
}
