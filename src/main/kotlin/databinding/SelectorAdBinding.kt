/*
 * Exposes a selector ad's item list and its view-all control under the root; nothing here sets the
 * list's adapter.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.familydollar.R

/** View binding of layout/selector_ad.xml, written like a generated one. */
class SelectorAdBinding private constructor(
    val root: View,
    val selectorAdItemGroupLayout: RecyclerView,
    val selectorAdViewAll: View
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SelectorAdBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SelectorAdBinding {
            // The parent only shapes layout params; addView on the next line is the sole attach
            // path.
            val root = inflater.inflate(R.layout.selector_ad, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The view-all field is a plain View, so any view type in the layout fits it.
         */
        @JvmStatic
        fun bind(view: View): SelectorAdBinding = SelectorAdBinding(
            view,
            ViewCompat.requireViewById(view, R.id.selectorAdItemGroupLayout),
            ViewCompat.requireViewById(view, R.id.selectorAdViewAll)
        )
    }
}
