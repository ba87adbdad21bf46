/*
 * Holds the last-updated label's view, found once after inflation; both inflate paths end in bind.
 */
package bindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of `wallet_last_updated`, found by id. */
class LastUpdatedBinding private constructor(
    val root: android.widget.TextView,
    val text: android.widget.TextView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): LastUpdatedBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LastUpdatedBinding {
            // Inflated unattached; the view is added only when attachToParent is true and parent
            // is not null.
            val view = inflater.inflate(R.layout.wallet_last_updated, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * The layout is a single TextView, so root and text are the same view, and setting text on
         * either changes the one label.
         */
        fun bind(view: View): LastUpdatedBinding = LastUpdatedBinding(
            view as android.widget.TextView,
            view as android.widget.TextView,
        )
    }
}
