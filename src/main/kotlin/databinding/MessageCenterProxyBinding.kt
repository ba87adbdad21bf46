/*
 * Binds two frame containers under one root, one for an ad and one for content, which callers fill
 * themselves; nothing is added to them here.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import com.familydollar.R

/** View binding of layout/message_center_proxy.xml, written like a generated one. */
class MessageCenterProxyBinding private constructor(
    val root: View,
    val adContainer: FrameLayout,
    val contentContainer: FrameLayout
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): MessageCenterProxyBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MessageCenterProxyBinding {
            // inflate returns the layout's root rather than the parent because attachToRoot is
            // false.
            val root = inflater.inflate(R.layout.message_center_proxy, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Both ids must resolve to FrameLayouts, or the lookup's cast fails.
         */
        @JvmStatic
        fun bind(view: View): MessageCenterProxyBinding = MessageCenterProxyBinding(
            view,
            ViewCompat.requireViewById(view, R.id.adContainer),
            ViewCompat.requireViewById(view, R.id.contentContainer)
        )
    }
}
