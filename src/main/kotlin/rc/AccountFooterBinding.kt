/*
 * Binds the account footer layout's root frame and its text view. With attach true, inflate
 * returns the parent, so the parent's last child is taken as the footer's root.
 */
package rc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of layout/account_footer.xml, as view binding would give them. */
class AccountFooterBinding private constructor(
    val root: android.widget.FrameLayout,
    val accountFooterText: android.widget.TextView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): AccountFooterBinding = inflate(inflater, null, false)

        /**
         * attach true needs a non-null parent, or the !! throws.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): AccountFooterBinding =
            bind(inflater.inflate(R.layout.account_footer, parent, attach).let { if (attach) parent!!.getChildAt(parent.childCount - 1) else it })

        /**
         * Throws if the view is not a FrameLayout or has no accountFooterText child.
         */
        fun bind(view: View): AccountFooterBinding {
            val root = view as android.widget.FrameLayout
            return AccountFooterBinding(
            root,
            root.requireViewById<android.widget.TextView>(R.id.accountFooterText),
        )
        }
    }
}
