/*
 * Inflates or wraps the offers_tab layout, and holds its root and its two child views.
 */
package offerbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of `offers_tab`, found by id. */
class OffersTabBinding private constructor(
    val root: android.widget.FrameLayout,
    val offersTabList: androidx.recyclerview.widget.RecyclerView,
    val offersTabEmpty: android.widget.TextView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): OffersTabBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OffersTabBinding {
            // Inflation never attaches the view; it is added to parent only when asked, and a null
            // parent skips that step.
            val view = inflater.inflate(R.layout.offers_tab, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * The root must be a FrameLayout or the cast throws, and requireViewById throws if either
         * child id is missing.
         */
        fun bind(view: View): OffersTabBinding = OffersTabBinding(
            view as android.widget.FrameLayout,
            view.requireViewById<androidx.recyclerview.widget.RecyclerView>(R.id.offersTabList),
            view.requireViewById<android.widget.TextView>(R.id.offersTabEmpty),
        )
    }
}
