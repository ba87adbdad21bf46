/*
 * Runs a keyword search and lists what it finds in one grid. The typed or passed query goes to the
 * injected search source through search, and the reply comes back on the main thread to show,
 * which hands offers and products to the inner adapter and toggles the no-results text. The
 * adapter puts offers first, each spanning a full row, then products one cell each, with their
 * holders and binding left to the subclass. The running search lives in a composite disposable
 * that is cleared with the view, and the binding is non-null only between onCreateView and
 * onDestroyView.
 */
package productsearch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ce.SearchResponse
import com.caltano.fd.data.products.ProductSearchDataSource
import com.familydollar.R
import delegates.ProductListDelegate
import dialogs.buildDialog
import fragments.BaseFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import lh.Offer
import org.koin.android.ext.android.inject
import productlist.ProductViewHolder
import products.ProductSummary
import searchui.ProductSearchBinding

/**
 * Products and offers that match a keyword (the argument "query", or what the shopper types): the
 * offers first, a row each, then the products in the grid of [createDelegate], in cells that
 * [supplyProductViewHolder] makes. A failed search shows the generic error dialog.
 */
abstract class BaseSearchFragment : BaseFragment() {
    /**
     * Supplied by the dependency injector on first use, not when the fragment is constructed.
     */
    private val searchSource: ProductSearchDataSource by inject()
    /**
     * Holds the running search so onDestroyView can cancel it; clear, unlike dispose, lets the
     * same composite take the next view's searches.
     */
    private val disposables = CompositeDisposable()
    /**
     * Set only between onCreateView and onDestroyView, so code that can run later, such as a late
     * reply, checks it for null.
     */
    private var binding: ProductSearchBinding? = null
    /**
     * Created with the fragment and kept across views, so the span lookup and every new results
     * list share the last results shown.
     */
    private val adapter = ResultsAdapter()

    abstract fun getAdsNetworkId(): String
    abstract fun getAdsSiteId(): String
    abstract fun getAdsScreenName(): String
    abstract fun createDelegate(): ProductListDelegate
    abstract fun supplyProductViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    abstract fun navigateToOffer(offerId: String)
    abstract fun navigateToProduct(productSummary: ProductSummary)
    abstract fun bindProductView(view: View, product: ProductSummary?)

    /** Called when a search finds neither products nor offers (the screen says so too). */
    abstract fun onEmptyResults()

    /** Draws [product] in [holder]; [bufferingVisible] when more results are still loading. */
    open fun onBindProduct(product: ProductSummary, bufferingVisible: Boolean, holder: ProductViewHolder) {
        holder.bind(product, ::navigateToProduct)
    }

    override fun getScreenName(): String = getString(R.string.search_results_screen_name)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ProductSearchBinding.inflate(inflater, container, false)
        this.binding = binding
        // Starts with the query argument, or with empty text when there is none; onViewCreated
        // then searches for it.
        binding.searchInput.setText(arguments?.getString(ARG_QUERY).orEmpty())
        // Returns true, consuming the action, only for the search key; other editor actions keep
        // their default handling, and the search uses the box's current text.
        binding.searchInput.setOnEditorActionListener { view, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) search(view.text.toString()) }
        }
        // One delegate call fixes the column count for both the grid and the offer span below.
        val columns = createDelegate().columns()
        binding.resultsContainer.layoutManager = GridLayoutManager(requireContext(), columns).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // An offer takes the whole row and a product one cell: with 3 columns and 2
                // offers, positions 0 and 1 fill a row each and the products then run three to a
                // row.
                override fun getSpanSize(position: Int) = if (adapter.getItemViewType(position) == OFFER) columns else 1
            }
        }
        binding.resultsContainer.adapter = adapter
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Searches at once only for non-blank text, so an empty box makes no request.
        binding?.searchInput?.text?.toString()?.takeIf { it.isNotBlank() }?.let(::search)
    }

    override fun onDestroyView() {
        // Drops a pending search before the binding goes, so its reply is never delivered to a
        // view that no longer exists.
        disposables.clear()
        binding = null
        super.onDestroyView()
    }

    private fun search(query: String) {
        // The query is trimmed for the request and again for the message: " soap " searches for
        // "soap" and an empty result names "soap". Any error shows the dialog from buildDialog and
        // leaves the last results in place.
        disposables.add(
            searchSource.search(query.trim())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ show(query.trim(), it) }, { buildDialog(requireContext(), getScreenName()) {}.show() })
        )
    }

    private fun show(query: String, results: SearchResponse) {
        // Without a view there is nothing to update, and this reply is dropped without reaching
        // the adapter.
        val binding = binding ?: return
        adapter.show(results.offerItems, results.productItems)
        // Empty only when both lists are empty; offers alone count as results.
        val empty = results.offerItems.isEmpty() && results.productItems.isEmpty()
        binding.searchEmptyText.visibility = if (empty) View.VISIBLE else View.GONE
        // The message is filled in on every reply but is visible only while empty is true.
        binding.searchEmptyText.text = getString(R.string.product_search_no_results, query)
        // onEmptyResults runs after the screen already shows the message.
        if (empty) onEmptyResults()
    }

    /**
     * Inner, so it can call the fragment's abstract binding and navigation methods.
     */
    private inner class ResultsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var offers: List<Offer> = emptyList()
        private var products: List<ProductSummary> = emptyList()

        /**
         * Replaces both lists and redraws every row; items are not compared one by one.
         */
        fun show(offers: List<Offer>, products: List<ProductSummary>) {
            this.offers = offers
            this.products = products
            notifyDataSetChanged()
        }

        /**
         * Offers sit at positions 0 to offers.size - 1 and products after them: 2 offers and 5
         * products give 7 items, and position 4 is product 2.
         */
        override fun getItemCount() = offers.size + products.size

        override fun getItemViewType(position: Int) = if (position < offers.size) OFFER else PRODUCT

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            if (viewType == OFFER) {
                // The offer row's root view must be a TextView, since onBindViewHolder casts it.
                object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.search_offer_row, parent, false)) {}
            } else {
                // viewType is always PRODUCT here, as only non-offer positions reach this branch.
                supplyProductViewHolder(parent, viewType)
            }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (position < offers.size) {
                // The row text comes from a string resource filled with the offer's brand and
                // value text; a tap opens the offer by id.
                val offer = offers[position]
                (holder.itemView as TextView).text = getString(R.string.search_offer_row, offer.brand, offer.valueText)
                holder.itemView.setOnClickListener { navigateToOffer(offer.id) }
            } else {
                // Subtracting the offer count indexes the products: with 2 offers, position 2 is
                // the first product.
                val product = products[position - offers.size]
                // Both hooks run for every product: bindProductView on the cell's view, then
                // onBindProduct, which by default binds the holder with navigateToProduct as its
                // tap action.
                bindProductView(holder.itemView, product)
                // The holder from supplyProductViewHolder must be a ProductViewHolder or this cast
                // throws; bufferingVisible is always false from this adapter.
                onBindProduct(product, false, holder as ProductViewHolder)
            }
        }
    }

    companion object {
        /**
         * Key of the argument whose string fills the search box when the view is made.
         */
        const val ARG_QUERY = "query"
        /**
         * getSpanSize widens exactly the rows whose type is OFFER.
         */
        private const val OFFER = 0
        private const val PRODUCT = 1
    }
}
