/*
 * Binds the view-all layout's root and its coupons and products views by id. Both inflate
 * overloads funnel into bind, which can also wrap an already inflated view.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.familydollar.R

/** View binding of layout/view_all.xml, written like a generated one. */
class ViewAllBinding private constructor(
    val root: View,
    val viewAllCoupons: View,
    val viewAllProducts: View
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ViewAllBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ViewAllBinding {
            // When parent is null, parent?.addView skips the attach even if attachToParent is
            // true, so the root stays detached for the caller to place.
            val root = inflater.inflate(R.layout.view_all, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ViewAllBinding = ViewAllBinding(
            view,
            ViewCompat.requireViewById(view, R.id.viewAllCoupons),
            ViewCompat.requireViewById(view, R.id.viewAllProducts)
        )
    }
}
