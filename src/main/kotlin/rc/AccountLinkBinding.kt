/*
 * Binds the account link layout's root frame and its label. With attach true the inflater hands
 * back the parent, so the parent's last child is bound instead.
 */
package rc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of layout/account_link.xml, as view binding would give them. */
class AccountLinkBinding private constructor(
    val root: android.widget.FrameLayout,
    val accountLinkText: android.widget.TextView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): AccountLinkBinding = inflate(inflater, null, false)

        /**
         * Calling with attach true and no parent throws at the !!.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): AccountLinkBinding =
            bind(inflater.inflate(R.layout.account_link, parent, attach).let { if (attach) parent!!.getChildAt(parent.childCount - 1) else it })

        /**
         * Throws unless the view is a FrameLayout containing accountLinkText.
         */
        fun bind(view: View): AccountLinkBinding {
            val root = view as android.widget.FrameLayout
            return AccountLinkBinding(
            root,
            root.requireViewById<android.widget.TextView>(R.id.accountLinkText),
        )
        }
    }
}
