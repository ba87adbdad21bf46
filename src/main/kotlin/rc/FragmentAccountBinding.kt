/*
 * Binds the account screen's layout, whose root is a swipe-to-refresh container holding the
 * account list. When attach is true, inflate returns the parent, so the parent's last child is the
 * one bound.
 */
package rc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of layout/fragment_account.xml, as view binding would give them. */
class FragmentAccountBinding private constructor(
    val root: com.caltano.framework.ui.android.SwiftlySwipeRefreshLayout,
    val swipeRefresh: com.caltano.framework.ui.android.SwiftlySwipeRefreshLayout,
    val accountRecyclerView: androidx.recyclerview.widget.RecyclerView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): FragmentAccountBinding = inflate(inflater, null, false)

        /**
         * attach true requires a parent, or the !! throws.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): FragmentAccountBinding =
            bind(inflater.inflate(R.layout.fragment_account, parent, attach).let { if (attach) parent!!.getChildAt(parent.childCount - 1) else it })

        /**
         * Throws if the root is not the refresh layout or the list view is missing.
         */
        fun bind(view: View): FragmentAccountBinding {
            val root = view as com.caltano.framework.ui.android.SwiftlySwipeRefreshLayout
            // swipeRefresh is the same object as root, since the layout's root is the refresh
            // container.
            return FragmentAccountBinding(
            root,
            root as com.caltano.framework.ui.android.SwiftlySwipeRefreshLayout,
            root.requireViewById<androidx.recyclerview.widget.RecyclerView>(R.id.accountRecyclerView),
        )
        }
    }
}
