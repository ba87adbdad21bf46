/*
 * Holds the root of the store photo block; no child views are looked up and no cast is made.
 */
package appdatabinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of `store_details_image` (the store's photo block), found by id. */
class StoreDetailsImageBinding private constructor(val root: View) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): StoreDetailsImageBinding {
            // Inflated unattached; added to parent only when attachToParent is true and parent is
            // not null.
            val view = inflater.inflate(R.layout.store_details_image, parent, false)
            if (attachToParent) parent?.addView(view)
            return StoreDetailsImageBinding(view)
        }
    }
}
