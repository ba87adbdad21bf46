/*
 * Inflates the store details layout and holds its root and five child views, each resolved once by
 * id in the companion's inflate.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.familydollar.R

/** The views of `store_details`, found by id. */
class StoreDetailsBinding private constructor(
    val root: View,
    val scrollingContentContainer: ConstraintLayout,
    val storeDetailsAddressLayout: View,
    val storeDetailsName: TextView,
    val storeDetailsAddress: TextView,
    val storeDetailsDirections: View,
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): StoreDetailsBinding {
            // The layout is inflated unattached, so the returned view is its own root rather than
            // the parent; attaching is done by hand on the next line.
            val view = inflater.inflate(R.layout.store_details, parent, false)
            if (attachToParent) parent?.addView(view)
            // requireViewById throws when an id is missing, so a layout without one of these views
            // fails here instead of yielding a null field.
            return StoreDetailsBinding(
                view, view.requireViewById(R.id.scrollingContentContainer), view.requireViewById(R.id.storeDetailsAddressLayout),
                view.requireViewById(R.id.storeDetailsName), view.requireViewById(R.id.storeDetailsAddress),
                view.requireViewById(R.id.storeDetailsDirections),
            )
        }
    }
}
