/*
 * Binds the error banner's views. inflate adds the layout's children straight into the given
 * parent, then binds that parent. bind finds the icon, title and subtitle inside a view, throwing
 * if any is missing.
 */
package ta

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.familydollar.R

/** View binding of layout/error_banner.xml (a `<merge>`, inflated into its parent), written like a generated one. */
class ErrorBannerBinding private constructor(
    val root: View,
    val collapsingToolbarErrorBannerIcon: ImageView,
    val collapsingToolbarErrorBannerSubtitle: TextView,
    val collapsingToolbarErrorBannerTitle: TextView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): ErrorBannerBinding {
            // Attaching to the parent is required because a merge layout has no root of its own,
            // which is also why root is the parent.
            inflater.inflate(R.layout.error_banner, parent)
            return bind(parent)
        }

        @JvmStatic
        fun bind(view: View): ErrorBannerBinding = ErrorBannerBinding(
            view,
            ViewCompat.requireViewById(view, R.id.collapsingToolbarErrorBannerIcon),
            ViewCompat.requireViewById(view, R.id.collapsingToolbarErrorBannerSubtitle),
            ViewCompat.requireViewById(view, R.id.collapsingToolbarErrorBannerTitle)
        )
    }
}
