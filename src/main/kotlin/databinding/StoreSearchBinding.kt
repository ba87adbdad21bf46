/*
 * Binds two layouts by id: the store search screen (query field, search button, map, result list,
 * empty message) and one result row (name, address, distance). Each binding is built in its
 * companion. The screen's binding can also wrap a view inflated elsewhere through bind, while the
 * row's binding is only ever created by inflate.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.familydollar.R
import com.pq.prestoq.layouts.MapLayout

/** The views of `store_search`, found by id. */
class StoreSearchBinding private constructor(
    val root: View,
    val searchBarContainer: View,
    val storeSearchQuery: EditText,
    val storeSearchButton: View,
    val storeSearchMap: MapLayout,
    val storeSearchList: RecyclerView,
    val storeSearchEmpty: TextView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): StoreSearchBinding {
            val view = inflater.inflate(R.layout.store_search, parent, false)
            // Because of parent?.addView, a null parent with attachToParent true leaves the view
            // unattached without any error.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Resolves all six child ids from view downward with requireViewById, which throws if one
         * is missing, so view must be the store_search root or an ancestor of its views.
         */
        fun bind(view: View) = StoreSearchBinding(
            view,
            view.requireViewById(R.id.searchBarContainer),
            view.requireViewById(R.id.storeSearchQuery),
            view.requireViewById(R.id.storeSearchButton),
            view.requireViewById(R.id.storeSearchMap),
            view.requireViewById(R.id.storeSearchList),
            view.requireViewById(R.id.storeSearchEmpty),
        )
    }
}

/** The views of `item_store_search`, found by id. */
class ItemStoreSearchBinding private constructor(
    val root: View,
    val storeSearchItemName: TextView,
    val storeSearchItemAddress: TextView,
    val storeSearchItemDistance: TextView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemStoreSearchBinding {
            val view = inflater.inflate(R.layout.item_store_search, parent, false)
            if (attachToParent) parent?.addView(view)
            // The row binding has no bind, so it cannot wrap an existing view; every call inflates
            // a new row.
            return ItemStoreSearchBinding(
                view, view.requireViewById(R.id.storeSearchItemName), view.requireViewById(R.id.storeSearchItemAddress),
                view.requireViewById(R.id.storeSearchItemDistance),
            )
        }
    }
}
