/*
 * Binds the account item header layout's root frame and its text view. When attach is true,
 * inflate returns the parent, and the parent's newest child becomes the bound root.
 */
package rc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of layout/account_item_header.xml, as view binding would give them. */
class AccountItemHeaderBinding private constructor(
    val root: android.widget.FrameLayout,
    val accountItemHeaderText: android.widget.TextView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): AccountItemHeaderBinding = inflate(inflater, null, false)

        /**
         * With attach true, a null parent makes the !! throw.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): AccountItemHeaderBinding =
            bind(inflater.inflate(R.layout.account_item_header, parent, attach).let { if (attach) parent!!.getChildAt(parent.childCount - 1) else it })

        /**
         * Fails with an exception when the root is not a FrameLayout or accountItemHeaderText is
         * missing.
         */
        fun bind(view: View): AccountItemHeaderBinding {
            val root = view as android.widget.FrameLayout
            return AccountItemHeaderBinding(
            root,
            root.requireViewById<android.widget.TextView>(R.id.accountItemHeaderText),
        )
        }
    }
}
