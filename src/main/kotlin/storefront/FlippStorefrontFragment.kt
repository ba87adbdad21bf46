/*
 * Shows one flyer. The view is built in code as a column with a title text above an empty
 * container. onViewCreated fills the title from the subclass's name and category and, on a first
 * creation only, places the flyer viewer for getFlyerId with its storefront URL in the container.
 * After a restore the child fragment manager brings the viewer back itself, so adding it again
 * would stack a second one.
 */
package storefront

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.caltano.fd.flipp.FlippStorefrontFlyerFragment
import com.familydollar.R

/**
 * One flyer, named by the subclass ([getFlyerId], [getFlyerName], [getFlyerCategory]): its name
 * and category over its pages (the storefront document `<api_base_url>flyers/<id>.sfml`).
 */
open class FlippStorefrontFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { id = R.id.flippStorefrontFlyerTitle })
            addView(FrameLayout(context).apply { id = R.id.flippStorefrontFlyerContainer })
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Blank parts are left out: name "Weekly Ad" with a blank category gives "Weekly Ad" with
        // no separator.
        view.requireViewById<TextView>(R.id.flippStorefrontFlyerTitle).text =
            listOf(getFlyerName(), getFlyerCategory()).filter { it.isNotBlank() }.joinToString(" · ")
        if (savedInstanceState == null) {
            val url = getString(R.string.api_base_url) + "flyers/${getFlyerId()}.sfml"
            childFragmentManager.beginTransaction()
                .replace(R.id.flippStorefrontFlyerContainer, FlippStorefrontFlyerFragment.newInstance(getFlyerId(), url))
                .commit()
        }
    }

    open fun getScreenName(): String = ""

    open fun getFlyerId(): String = ""

    open fun getFlyerName(): String = ""

    open fun getFlyerCategory(): String = ""
}
