/*
 * Loads a category's icon url into an image view through the framework image loader, with
 * crossfade on or off as the caller asks. The same placeholder drawable is used while loading, as
 * the fallback and on error.
 */
package helpers.ui

import android.widget.ImageView
import com.caltano.framework.data.model.Category
import com.caltano.framework.image.ImageLoader.load
import com.familydollar.R

/**
 * Shows the icon of [category]; a category without one shows the placeholder. [crossfade] fades
 * the loaded icon in.
 */
fun ImageView.loadUrl(category: Category, crossfade: Boolean) {
    load(category.iconUrl) {
        crossfade(crossfade)
        placeholder(R.drawable.fd_category_icon_placeholder)
        fallback(R.drawable.fd_category_icon_placeholder)
        error(R.drawable.fd_category_icon_placeholder)
    }
}
