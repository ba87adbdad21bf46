/*
 * Inflates menu_fragment without attaching, adds it to the parent afterwards when asked, and binds
 * the category list by id.
 */
package shared.core.menu.ui.android.category.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.familydollar.R

/** The views of `menu_fragment`: the list of the menu's categories (also its root). */
class MenuFragmentBinding private constructor(val root: View, val menuRecyclerView: RecyclerView) {
    companion object {
        fun inflate(inflater: LayoutInflater): MenuFragmentBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MenuFragmentBinding {
            val view = inflater.inflate(R.layout.menu_fragment, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * requireViewById also matches the view it is called on, so the list can be the root
         * itself. It throws when the id is absent.
         */
        fun bind(view: View): MenuFragmentBinding = MenuFragmentBinding(view, view.requireViewById(R.id.menuRecyclerView))
    }
}
