/*
 * Resolves a product tile's price block: a title, two prefix-and-value text pairs, a disclaimer
 * and an icon, with the root typed as MotionLayout so callers get MotionLayout's API on root
 * without casting.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import com.familydollar.R

/** View binding of `products_price` (a tile's price details). */
class ProductPriceBinding private constructor(
    val root: MotionLayout,
    val title: TextView,
    val prefix1: TextView,
    val value1: TextView,
    val prefix2: TextView,
    val value2: TextView,
    val disclaimer: TextView,
    val icon: ImageView,
) {
    companion object {
        /**
         * Unlike the products_compact binding, this one keeps a parent-less overload for detached
         * use.
         */
        fun inflate(inflater: LayoutInflater): ProductPriceBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ProductPriceBinding {
            val view = inflater.inflate(R.layout.products_price, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * The root cast throws ClassCastException unless the layout's top view is a MotionLayout;
         * each child lookup then throws IllegalArgumentException through requireNotNull if its id
         * is absent.
         */
        fun bind(view: View) = ProductPriceBinding(
            view as MotionLayout,
            requireNotNull(view.findViewById(R.id.title)),
            requireNotNull(view.findViewById(R.id.prefix1)),
            requireNotNull(view.findViewById(R.id.value1)),
            requireNotNull(view.findViewById(R.id.prefix2)),
            requireNotNull(view.findViewById(R.id.value2)),
            requireNotNull(view.findViewById(R.id.disclaimer)),
            requireNotNull(view.findViewById(R.id.icon)),
        )
    }
}
