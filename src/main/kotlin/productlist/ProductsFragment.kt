/*
 * Shows one taxonomy category: its child nodes in one RecyclerView and its products in another,
 * both loaded in onCreateView for the categoryId argument. The subclass supplies the product
 * adapter, and the fragment sets its onBind, which reads the current selection from
 * ProductsViewModel, and its onClick. Between onStart and onStop a coroutine watches the selection
 * and redraws every product cell on each change. The loads, the adapter and the empty-text view
 * belong to the view and are released in onDestroyView.
 */
package productlist

import adapters.ProductListAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.caltano.fd.data.products.CategoryProductsDataSource
import com.caltano.fd.data.taxonomy.TaxonomyDataSource
import com.familydollar.R
import deals.ProductsViewModel
import fragments.BaseFragment
import holders.ProductHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import menu.TaxonomyNodeAdapter
import navigation.ProductsDetailsArgs
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import products.Product
import taxonomy.TaxonomyNode

/**
 * The products of a category of the product taxonomy (the argument categoryId): its sub-categories
 * first (a tap goes to [fragmentListener]), then its products in the subclass's cells
 * ([createAdapter], [onBindCompose]); a tap on a product goes to [onProductClicked]. A category
 * without products says so. The cells are drawn again whenever the selection changes.
 */
abstract class ProductsFragment : BaseFragment() {

    /**
     * Receives the screen's taps; onTaxonomyNodeClicked is called for a tapped sub-category.
     */
    interface Listener {
        fun onTaxonomyNodeClicked(taxonomyNode: TaxonomyNode)

        fun onScannerOfferClicked(scannerOfferId: String)
    }

    /**
     * Sub-category taps are dropped while this is null.
     */
    var fragmentListener: Listener? = null

    private val productsSource: CategoryProductsDataSource by inject()
    private val taxonomySource: TaxonomyDataSource by inject()
    private val productsViewModel: ProductsViewModel by viewModel()
    private val loads = CompositeDisposable()
    /**
     * Kept so the selection watch can redraw it; it is null once the view is gone.
     */
    private var adapter: ProductListAdapter? = null
    private var emptyText: TextView? = null
    private var selectionWatch: Job? = null

    abstract fun onProductClicked(productId: String, product: Product)

    open fun onProductSecondaryDecoratorClicked(product: Product, selected: Boolean) {}

    /** Sets the screen's parts of a cell; [selected] tells whether the product is selected as it is bound. */
    open fun onBindCompose(productSummary: Product, selected: Boolean, holder: ProductHolder<Product>) {}

    abstract fun createAdapter(): ProductListAdapter

    abstract fun getProductsScreenName(): String

    override fun getScreenName(): String = getProductsScreenName()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.products_list, container, false)
        val categoryId = ProductsDetailsArgs.fromBundle(requireArguments()).categoryId()
        val subcategories = TaxonomyNodeAdapter { fragmentListener?.onTaxonomyNodeClicked(it) }
        view.requireViewById<RecyclerView>(R.id.productsSubcategories).adapter = subcategories
        val adapter = createAdapter().apply {
            // Reads the selection at bind time, which is why a selection change needs a full
            // redraw before it shows.
            onBind = { product, holder -> onBindCompose(product, product.id in productsViewModel.selectedIds.value, holder) }
            onClick = { onProductClicked(it.id, it) }
        }
        this.adapter = adapter
        view.requireViewById<RecyclerView>(R.id.productsRecycler).apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
        }
        emptyText = view.findViewById(R.id.productsEmptyText)
        // Errors from the taxonomy load are dropped without a message.
        loads.add(taxonomySource.taxonomy(nodeId = categoryId).observeOn(AndroidSchedulers.mainThread()).subscribe(subcategories::setTaxonomy) { })
        loads.add(
            productsSource.products(categoryId).observeOn(AndroidSchedulers.mainThread()).subscribe({ products ->
                adapter.products = products
                // An empty reply shows the no-products text and a non-empty one hides it; a failed
                // load shows the error text instead.
                showEmpty(if (products.isEmpty()) getString(R.string.products_none) else null)
            }, { showEmpty(getString(R.string.products_error)) })
        )
        return view
    }

    override fun onStart() {
        super.onStart()
        // Each value the selection emits redraws every product cell; the adapter?. guard skips
        // this when there is no view.
        selectionWatch = lifecycleScope.launch { productsViewModel.selectedIds.collect { adapter?.notifyDataSetChanged() } }
    }

    override fun onStop() {
        // Stops the watch, so a stopped screen does no redraws; onStart launches a new one.
        selectionWatch?.cancel()
        super.onStop()
    }

    override fun onDestroyView() {
        loads.clear()
        adapter = null
        emptyText = null
        super.onDestroyView()
    }

    private fun showEmpty(message: String?) {
        // A null message hides the text view; any other message shows it with that text.
        emptyText?.visibility = if (message == null) View.GONE else View.VISIBLE
        emptyText?.text = message
    }
}
