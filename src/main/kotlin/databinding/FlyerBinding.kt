/*
 * Wraps the flyer layout: a title, an image and a date line, all children of the returned root.
 * Inflation and binding are split so the same fields can be read from a view inflated elsewhere.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.familydollar.R

/** View binding of layout/flyer.xml, written like a generated one. */
class FlyerBinding private constructor(
    val root: View,
    val flyerTitle: TextView,
    val flippFlyer: ImageView,
    val flyerDates: TextView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FlyerBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FlyerBinding {
            val root = inflater.inflate(R.layout.flyer, parent, false)
            if (attachToParent) parent?.addView(root)
            // bind is the only place views are resolved, so both inflate overloads share its
            // failure on a missing id.
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): FlyerBinding = FlyerBinding(
            view,
            ViewCompat.requireViewById(view, R.id.flyerTitle),
            ViewCompat.requireViewById(view, R.id.flippFlyer),
            ViewCompat.requireViewById(view, R.id.flyerDates)
        )
    }
}
