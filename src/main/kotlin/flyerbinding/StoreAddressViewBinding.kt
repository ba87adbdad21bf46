/*
 * Binds store_address_view by hand. inflate creates the layout, bind finds its address text and
 * icon, and the result holds the root with both views typed.
 */
package flyerbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of `store_address_view`, found by id. */
class StoreAddressViewBinding private constructor(
    val root: View,
    val storeAddress: android.widget.TextView,
    val storeIcon: android.widget.ImageView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): StoreAddressViewBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): StoreAddressViewBinding {
            // The view always inflates unattached but still takes its layout params from the
            // parent. Attaching, when asked for, happens on the next line.
            val view = inflater.inflate(R.layout.store_address_view, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        fun bind(view: View): StoreAddressViewBinding = StoreAddressViewBinding(
            view,
            view.requireViewById<android.widget.TextView>(R.id.storeAddress),
            view.requireViewById<android.widget.ImageView>(R.id.storeIcon),
        )
    }
}
