/*
 * Binds the store selector layout's root, its search-stores button and its text by id. Both
 * inflate overloads end in bind, which also wraps a view inflated elsewhere.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.familydollar.R

/** View binding of layout/store_selector.xml, written like a generated one. */
class StoreSelectorBinding private constructor(
    val root: View,
    val storeSelectorSearchStoresButton: View,
    val storeSelectorText: TextView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): StoreSelectorBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): StoreSelectorBinding {
            val root = inflater.inflate(R.layout.store_selector, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * ViewCompat.requireViewById throws when an id is missing under view, so a wrong layout
         * fails at binding time.
         */
        @JvmStatic
        fun bind(view: View): StoreSelectorBinding = StoreSelectorBinding(
            view,
            ViewCompat.requireViewById(view, R.id.storeSelectorSearchStoresButton),
            ViewCompat.requireViewById(view, R.id.storeSelectorText)
        )
    }
}
