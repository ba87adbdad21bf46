/*
 * Exposes the deals screen's pull-to-refresh container and its recycler list under the root view;
 * bind reads both ids in constructor order, so the first missing one throws and stops the rest.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.familydollar.R

/** View binding of layout/deals_content.xml, written like a generated one. */
class DealsContentBinding private constructor(
    val root: View,
    val dealsRefresh: SwipeRefreshLayout,
    val dealsList: RecyclerView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DealsContentBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DealsContentBinding {
            // The parent is only a template for layout params here; the view joins it, if asked,
            // through addView below.
            val root = inflater.inflate(R.layout.deals_content, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): DealsContentBinding = DealsContentBinding(
            view,
            ViewCompat.requireViewById(view, R.id.dealsRefresh),
            ViewCompat.requireViewById(view, R.id.dealsList)
        )
    }
}
