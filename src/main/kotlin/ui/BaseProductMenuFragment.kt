package ui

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
 * A product category menu: the top categories of the product taxonomy whose root the config path
 * [getSearchQuery] names, one row each; a tap goes to [onNodeClicked]. The subclass names the
 * screen and its ads network and site.
 */
abstract class BaseProductMenuFragment : Fragment() {

    private val taxonomyDataSource: TaxonomyDataSource by inject()
    private val adapter = TaxonomyNodeAdapter { onNodeClicked(it.id, it.renderingTemplate) }
    private var load: Disposable? = null

    abstract fun onNodeClicked(nodeId: String, renderingTemplate: String)

    abstract fun getScreenName(): String

    abstract fun getNetworkId(): String

    abstract fun getSiteId(): String

    protected abstract fun getSearchQuery(): String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = MenuFragmentBinding.inflate(inflater, container, false)
        binding.menuRecyclerView.adapter = adapter
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        load = taxonomyDataSource.taxonomy(rootPath = getSearchQuery())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(adapter::setTaxonomy) { }
    }

    override fun onDestroyView() {
        load?.dispose()
        super.onDestroyView()
    }

    fun navigate(directions: NavDirections) = navigateWhereBuilt(directions)
}
