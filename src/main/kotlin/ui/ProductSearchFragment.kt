/*
 * Fills a two-column grid from searchSource. A search starts from the argument text once the view
 * exists, or from the keyboard's search action. Its trimmed query goes to the data source, and the
 * answer reaches show on the main thread, which swaps the adapter's list and toggles the empty
 * text. The adapter outlives the view, while the binding and pending searches live only from
 * onCreateView to onDestroyView.
 */
package ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.caltano.fd.data.products.ProductSearchDataSource
import com.familydollar.R
import dialogs.buildDialog
import fragments.BaseFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.koin.android.ext.android.inject
import productcells.ProductGridViewHolder
import productcells.ProductViewHolder
import products.ProductSummary
import searchui.ProductSearchBinding

/**
 * Products that match a keyword (the argument "query", or what the shopper types when
 * [isSearchEnabled]), in a grid of Compose cells. A tap on a product opens it; a failed search
 * shows [createAlertDialog].
 */
abstract class ProductSearchFragment : BaseFragment() {
    abstract val adsNetworkId: String
    abstract val adsSiteId: String
    abstract val emptyMessage: String
    /**
     * False only stops typing; a query from the arguments is still searched when the view is
     * created.
     */
    abstract val isSearchEnabled: Boolean

    private val searchSource: ProductSearchDataSource by inject()
    private val disposables = CompositeDisposable()
    private var binding: ProductSearchBinding? = null
    /**
     * Created with the fragment, so a recreated view shows the last list until a new search
     * answers.
     */
    private val adapter = ProductAdapter()

    override fun getScreenName(): String = getString(R.string.search_results_screen_name)

    open fun onProductSecondaryDecoratorClicked(product: ProductSummary, selected: Boolean) {}

    /** Sets the screen's parts of a cell; the base has already set the product and its tap. */
    open fun bindProduct(holder: ProductViewHolder<ProductSummary>, product: ProductSummary) {}

    /**
     * Runs last in onCreateView, after the input, grid and adapter are set, so its changes win.
     */
    open fun customizeBinding(binding: ProductSearchBinding) {}

    open fun createAlertDialog(): AlertDialog = buildDialog(requireContext(), getScreenName()) {}

    abstract fun openProductDetails(product: ProductSummary)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ProductSearchBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.searchInput.isEnabled = isSearchEnabled
        binding.searchInput.setText(arguments?.getString(ARG_QUERY).orEmpty())
        // Returns true, consuming the action, only for IME_ACTION_SEARCH; other actions fall
        // through to the default handling.
        binding.searchInput.setOnEditorActionListener { view, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) search(view.text.toString()) }
        }
        binding.resultsContainer.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.resultsContainer.adapter = adapter
        customizeBinding(binding)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Blank or missing text starts no search.
        binding?.searchInput?.text?.toString()?.takeIf { it.isNotBlank() }?.let(::search)
    }

    override fun onDestroyView() {
        // Unlike dispose, clear leaves the composite usable for the next view while dropping
        // searches still pending, so their answers never reach show or the dialog.
        disposables.clear()
        binding = null
        super.onDestroyView()
    }

    /**
     * The query is trimmed both for the request and for the no-results text; any failure opens a
     * new dialog from createAlertDialog.
     */
    private fun search(query: String) {
        disposables.add(
            searchSource.searchProducts(query.trim())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ show(query.trim(), it.products) }, { createAlertDialog().show() })
        )
    }

    private fun show(query: String, products: List<ProductSummary>) {
        // An answer arriving without a view is dropped, leaving the adapter unchanged.
        val binding = binding ?: return
        adapter.products = products
        binding.searchEmptyText.visibility = if (products.isEmpty()) View.VISIBLE else View.GONE
        // The text is set even when hidden; an emptyMessage with no characters falls back to the
        // no-results string with the trimmed query.
        binding.searchEmptyText.text = emptyMessage.ifEmpty { getString(R.string.product_search_no_results, query) }
    }

    private inner class ProductAdapter : RecyclerView.Adapter<ProductViewHolder<ProductSummary>>() {
        var products: List<ProductSummary> = emptyList()
            set(value) {
                field = value
                // Every new list rebinds all cells.
                notifyDataSetChanged()
            }

        override fun getItemCount() = products.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder<ProductSummary> =
            ProductGridViewHolder(ComposeView(parent.context))

        /**
         * Base binding comes first, then bindProduct, then render, so the subclass's settings are
         * in place before the cell draws.
         */
        override fun onBindViewHolder(holder: ProductViewHolder<ProductSummary>, position: Int) {
            val product = products[position]
            holder.bind(product, ::openProductDetails)
            bindProduct(holder, product)
            holder.render()
        }
    }

    companion object {
        const val ARG_QUERY = "query"
    }
}
