/*
 * Resolves a product tile's brand, name, decorator, image and an inner container group from an
 * inflated view. Unlike most bindings here it uses findViewById wrapped in requireNotNull, and it
 * offers no parent-less inflate overload.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.familydollar.R

/** View binding of `products_compact` (a product tile's content). */
class ProductCompactBinding private constructor(
    val root: View,
    val brand: TextView,
    val name: TextView,
    val container: ViewGroup,
    val decorator: TextView,
    val image: ImageView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ProductCompactBinding {
            val view = inflater.inflate(R.layout.products_compact, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * A missing id makes requireNotNull throw IllegalArgumentException; the target type of
         * each lookup comes from the constructor parameter.
         */
        fun bind(view: View) = ProductCompactBinding(
            view,
            requireNotNull(view.findViewById(R.id.brand)),
            requireNotNull(view.findViewById(R.id.name)),
            requireNotNull(view.findViewById(R.id.container)),
            requireNotNull(view.findViewById(R.id.decorator)),
            requireNotNull(view.findViewById(R.id.image)),
        )
    }
}
