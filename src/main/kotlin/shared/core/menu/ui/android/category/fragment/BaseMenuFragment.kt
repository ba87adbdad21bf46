/*
 * Shows one category menu. Each time its view is made, it inflates the menu layout, hands the
 * shared row adapter to the list and lets the subclass adjust the views. It then asks the taxonomy
 * source for the tree under rootCategoryPath and feeds each answer to the adapter on the main
 * thread. The load lives exactly as long as the view: it starts in onViewCreated and is disposed
 * in onDestroyView. Row taps go through the adapter's callback to navigateToNode with the node's
 * id and rendering template.
 */
package shared.core.menu.ui.android.category.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import com.caltano.fd.data.taxonomy.TaxonomyDataSource
import fragments.navigateWhereBuilt
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import menu.TaxonomyNodeAdapter
import org.koin.android.ext.android.inject
import shared.core.menu.ui.android.category.databinding.MenuFragmentBinding

/**
 * A category menu: the top categories of the server's taxonomy, one row each; a tap goes to
 * [navigateToNode]. The subclass names the menu ([menuType]), its catalog root
 * ([rootCategoryPath], [defaultCategoryId]) and its ads site ([adSiteId]).
 */
abstract class BaseMenuFragment : Fragment() {

    abstract val rootCategoryPath: String
    abstract val adSiteId: String
    abstract val menuType: String
    abstract val defaultCategoryId: String

    private val taxonomyDataSource: TaxonomyDataSource by inject()
    /**
     * Made once per fragment, so it outlives a recreated view; each new list is given it again in
     * onCreateView.
     */
    private val adapter = TaxonomyNodeAdapter { navigateToNode(it.id, it.renderingTemplate) }
    private var load: Disposable? = null

    /** The menu's views were made; the subclass may adjust them. */
    abstract fun onBindingCreated(binding: MenuFragmentBinding)

    abstract fun navigateToNode(nodeId: String, renderingTemplate: String)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = MenuFragmentBinding.inflate(inflater, container, false)
        binding.menuRecyclerView.adapter = adapter
        onBindingCreated(binding)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The empty error handler swallows a failed load, leaving the rows as they were.
        load = taxonomyDataSource.taxonomy(rootPath = rootCategoryPath)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(adapter::setTaxonomy) { }
    }

    override fun onDestroyView() {
        load?.dispose()
        super.onDestroyView()
    }

    fun navigate(directions: NavDirections) = navigateWhereBuilt(directions)
}
