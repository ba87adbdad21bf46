/*
 * Loads a sponsored landing page and flattens it into typed rows for a two-span RecyclerView grid.
 * onViewCreated requests the page for the pageId argument, networkId and siteId. rows turns the
 * reply into pairs of view type and payload. RowAdapter uses the type to pick the cell and the
 * span size, and the payload's class to bind it. Titles and offers use cells built here, while
 * both product types go to the subclass's supplyProductViewHolder and bindProduct. The load is
 * disposed with the view.
 */
package productlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ce.LandingItem
import ce.ProductGridItem
import ce.ProductListItem
import com.caltano.fd.data.sponsored.SponsoredLandingDataSource
import com.familydollar.R
import dialogs.buildDialog
import fragments.BaseFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import lh.Offer
import org.koin.android.ext.android.inject
import products.ProductSummary
import slp.SLPOfferGridItem
import slp.SLPOfferListItem

/**
 * A sponsored landing page (the argument "pageId") in the server's order: each item's title, its
 * products (two to a row for a grid, one for a list) in the cells that [supplyProductViewHolder]
 * makes, and its offers. A tap opens the product or the offer; a refused request shows
 * [createDialogBuilder]'s dialog.
 */
abstract class ProductListFragment : BaseFragment() {
    /**
     * Sent with siteId in the landing request, so both must be available by onViewCreated.
     */
    abstract val networkId: String
    abstract val siteId: String

    private val source: SponsoredLandingDataSource by inject()
    private val disposables = CompositeDisposable()
    /**
     * Created with the fragment, so the span lookup can query it; a recreated view gets the same
     * adapter.
     */
    private val adapter = RowAdapter()

    abstract fun getAnalyticsScreenName(): String

    override fun getScreenName(): String = getAnalyticsScreenName()

    /**
     * Called when the landing request fails; the default hands the context and screen name to
     * buildDialog.
     */
    open fun createDialogBuilder(): AlertDialog = buildDialog(requireContext(), getScreenName()) {}

    abstract fun supplyProductViewHolder(parent: ViewGroup, itemViewType: Int): RecyclerView.ViewHolder

    /** Draws [product] in [holder]; [isUpdate] when the cell already shows it and only its state changed. */
    open fun bindProduct(product: ProductSummary, isUpdate: Boolean, holder: ProductViewHolder) {
        // The default draws ProductCard and routes taps to onProductClicked, whatever isUpdate is.
        holder.setProductContent { ProductCard(it) }
        holder.bind(product, ::onProductClicked)
    }

    open fun onProductSecondaryDecoratorClicked(product: ProductSummary, isSponsoredAd: Boolean) {}

    abstract fun onOfferClicked(offerId: String)

    abstract fun onProductClicked(product: ProductSummary)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Two spans: a grid product takes one, so two share a row, and every other row type takes
        // both. For a title T and grid products G1, G2, G3, T sits alone, G1 and G2 share a row,
        // and G3 fills half of the next row.
        val layoutManager = GridLayoutManager(requireContext(), 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int) = if (adapter.getItemViewType(position) == TYPE_GRID_PRODUCT) 1 else 2
        }
        return RecyclerView(requireContext()).also {
            it.layoutManager = layoutManager
            it.adapter = adapter
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An absent pageId is sent as an empty string. A failed request shows the dialog and
        // leaves the rows as they were.
        disposables.add(
            source.sponsoredLanding(requireArguments().getString(ARG_PAGE_ID).orEmpty(), networkId, siteId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ adapter.rows = rows(it) }, { createDialogBuilder().show() })
        )
    }

    override fun onDestroyView() {
        // Disposes the request, so a reply that comes after the view is gone neither sets rows nor
        // shows a dialog.
        disposables.clear()
        super.onDestroyView()
    }

    /** The rows of the page's items; ids the reply does not resolve are left out. */
    private fun rows(page: SponsoredLandingDataSource.SponsoredLandingPage): List<Pair<Int, Any>> =
        page.items.flatMap { item: LandingItem ->
            listOfNotNull(item.title?.let { TYPE_TITLE to it }) + when (item) {
                is ProductGridItem -> item.productIds.mapNotNull(page.products::get).map { TYPE_GRID_PRODUCT to it }
                is ProductListItem -> item.productIds.mapNotNull(page.products::get).map { TYPE_LIST_PRODUCT to it }
                is SLPOfferGridItem -> item.offerIds.mapNotNull(page.offers::get).map { TYPE_OFFER to it }
                is SLPOfferListItem -> item.offerIds.mapNotNull(page.offers::get).map { TYPE_OFFER to it }
                else -> emptyList()
            }
        }

    private inner class RowAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Pairs of view type and payload (a title String, an Offer or a ProductSummary), as rows
         * builds them. An item titled "Snacks" with product ids a, b and c, where c is absent from
         * the reply, yields (TITLE, "Snacks"), (GRID, a), (GRID, b). Item types other than the
         * four handled add only their title.
         */
        var rows: List<Pair<Int, Any>> = emptyList()
            set(value) {
                field = value
                // Every assignment redraws the whole list, since old and new rows are not
                // compared.
                notifyDataSetChanged()
            }

        override fun getItemCount() = rows.size

        /**
         * The span lookup and onCreateViewHolder both key on this first element.
         */
        override fun getItemViewType(position: Int) = rows[position].first

        /**
         * Both grid and list product types fall through to supplyProductViewHolder, which also
         * receives the type to tell them apart.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
            // Title cell: a bare TextView that onBindViewHolder casts back to TextView.
            TYPE_TITLE -> object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                setTextAppearance(R.style.TextAppearance_MaterialComponents_Headline6)
                setPadding(32, 32, 32, 16)
            }) {}
            // Offer cell: child 0 gets the offer's value text and child 1 its brand, an order
            // onBindViewHolder relies on.
            TYPE_OFFER -> object : RecyclerView.ViewHolder(LinearLayout(parent.context).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(32, 16, 32, 16)
                addView(TextView(parent.context).apply { setTextAppearance(R.style.TextAppearance_MaterialComponents_Subtitle1) })
                addView(TextView(parent.context).apply { setTextAppearance(R.style.TextAppearance_MaterialComponents_Body2) })
            }) {}
            else -> supplyProductViewHolder(parent, viewType)
        }

        /**
         * Without payloads the product bind gets isUpdate false; a partial rebind with payloads
         * gets true.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = onBindViewHolder(holder, position, mutableListOf())

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
            // The payload's class decides the binding. A product row needs supplyProductViewHolder
            // to have returned a ProductViewHolder, or the cast throws ClassCastException.
            when (val row = rows[position].second) {
                is String -> (holder.itemView as TextView).text = row
                is Offer -> with(holder.itemView as LinearLayout) {
                    (getChildAt(0) as TextView).text = row.valueText
                    (getChildAt(1) as TextView).text = row.brand
                    // The whole offer cell is the tap target, and only the offer id is reported.
                    setOnClickListener { onOfferClicked(row.id) }
                }
                is ProductSummary -> bindProduct(row, payloads.isNotEmpty(), holder as ProductViewHolder)
            }
        }
    }

    companion object {
        /**
         * The argument key that onViewCreated reads for the landing page id.
         */
        const val ARG_PAGE_ID = "pageId"
        /**
         * Private row types; 2 (grid product) is the only one given a single span.
         */
        private const val TYPE_TITLE = 0
        private const val TYPE_OFFER = 1
        private const val TYPE_GRID_PRODUCT = 2
        private const val TYPE_LIST_PRODUCT = 3
    }
}
