/*
 * Loads ranked deals for one category or for all offers and shows them in a list whose leading
 * rows a subclass supplies. onStart starts a load only while no offers are held. A load stores the
 * offers and, for a category, the merchandized category in fields that outlive the view, then
 * hands the offers to the adapter. onViewCreated builds a new adapter each time and gives it the
 * held offers, so a recreated view shows the same list without a reload. The adapter numbers its
 * rows as the additional rows first, then the offers. Taps go through the on* hooks to the open*
 * methods, which subclasses override to navigate.
 */
package com.caltano.fd.deals

import analytics.Analytics
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import catalog.Product
import com.caltano.fd.data.offers.OfferDataSource
import com.caltano.fd.home.HomeFragmentDirections
import com.familydollar.R
import databinding.DealsContentBinding
import databinding.DealsOfferItemBinding
import fragments.BaseFragment
import homescreen.HomeAction
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import lh.Offer
import org.koin.android.ext.android.inject
import rx.addTo
import taxonomy.TaxonomyNode
import tracking.logPageView

/**
 * The deals content list: the ranked offers of [categoryId] (all offers when null), after the
 * additional rows that a subclass's [ContentAdapter] puts first. Pull to refresh loads them again.
 * For a category, the merchandized page of it is loaded too, and the default adapter lists its
 * sub-categories and products before the offers.
 */
abstract class BaseDealsFragment : BaseFragment() {

    /**
     * Gives the ranked offers and, for a category, its merchandized page; both are read as RxJava
     * Singles in loadContent.
     */
    private val offerDataSource: OfferDataSource by inject()

    /**
     * Holds the load subscriptions and is cleared in onStop; subclasses may add their own
     * subscriptions to it.
     */
    val disposables = CompositeDisposable()

    /**
     * Set again on every onViewCreated through createAdapter, so it must not be read before the
     * first view exists.
     */
    lateinit var adapter: ContentAdapter
        private set

    /**
     * Non-null only between onCreateView and onDestroyView; the load callbacks reach it through
     * `?.`, so a load that ends without a view only updates the fields.
     */
    private var binding: DealsContentBinding? = null

    /** The offers shown, kept while the view is recreated; null until loaded. */
    private var offers: List<Offer>? = null

    /** The sub-categories and products of [categoryId], kept like [offers]; null for all offers or until loaded. */
    private var category: OfferDataSource.MerchandizedCategory? = null

    /** The category whose offers the list shows; null for all offers. */
    open val categoryId: String? = null

    /**
     * Read by nothing in this class; subclasses override it.
     */
    open val renderingTemplate: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DealsContentBinding.inflate(inflater, container, false).also { binding = it }.root

    /**
     * Runs after onCreateView and before onStart, so the adapter exists by the time loadContent's
     * callback calls setOffers.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = createAdapter()
        // Restores offers kept from an earlier view; the category rows return on their own,
        // because CategoryContentAdapter reads the category field.
        offers?.let { adapter.setOffers(it) }
        // onCreateView has just set the binding, so it is never null here.
        val binding = checkNotNull(binding)
        binding.dealsList.layoutManager = LinearLayoutManager(view.context)
        binding.dealsList.adapter = adapter
        // A pull-to-refresh calls onRefresh, which reloads by default; the spinner is turned off
        // when the load ends.
        binding.dealsRefresh.setOnRefreshListener { onRefresh() }
    }

    override fun onDestroyView() {
        // Dropping the binding lets the destroyed views be collected while the fragment itself
        // stays.
        binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // A page view is logged on every start, with the path taken from categoryId; for all
        // offers the path is an empty string.
        Analytics.logPageView(getScreenName(getAnalyticsPath()), getPageType(), getAnalyticsPath())
        // Held offers mean there is no reload on restart; a load that failed or was cancelled
        // leaves offers null, so the next start tries again.
        if (offers == null) {
            loadContent()
        }
    }

    override fun onStop() {
        // Cancels a load still running, so its callback cannot touch the view once the screen has
        // stopped.
        disposables.clear()
        super.onStop()
    }

    /**
     * Subclasses override this to put their own rows first; the default lists the category's
     * sub-categories and products.
     */
    open fun createAdapter(): ContentAdapter = CategoryContentAdapter()

    /**
     * Acts on [action]: a refresh reloads the offers; opening an offer, a category, all offers,
     * all products or a product goes to [openOffer] / [openCategory] / [openAllOffers] /
     * [openAllProducts] / [openProduct]; opening a flyer goes to the storefront viewer; the store
     * selector opens the store search. The others (the flyer states, loading) ask nothing of this
     * screen.
     */
    fun sendAction(action: HomeAction) {
        // Kinds of HomeAction not listed here fall to the else branch and are ignored.
        when (action) {
            is HomeAction.Refresh -> loadContent()
            is HomeAction.OpenOffer -> openOffer(action.offerId)
            is HomeAction.OpenCategory -> openCategory(action.categoryId, action.renderingTemplate)
            is HomeAction.OpenAllOffers -> openAllOffers()
            is HomeAction.OpenProduct -> openProduct(object : Product { override val id = action.productId })
            is HomeAction.OpenAllProducts -> openAllProducts()
            is HomeAction.OpenFlyer -> navigate(HomeFragmentDirections.actionToFlyer(action.flyerId))
            is HomeAction.ShowStoreSelector -> navigate(FDDealsFragmentDirections.actionToStoreSearch())
            else -> Unit
        }
    }

    /**
     * Called from the pull-to-refresh listener.
     */
    open fun onRefresh() {
        loadContent()
    }

    /**
     * The offer rows call this on a tap; an override can add work before or instead of opening the
     * offer.
     */
    open fun onOfferClicked(offerId: String) {
        openOffer(offerId)
    }

    /**
     * The product rows call this with a Product that carries only the id.
     */
    open fun onProductClicked(product: Product) {
        openProduct(product)
    }

    /**
     * The sub-category rows call this with the node's id and rendering template.
     */
    open fun onCategorySelected(categoryId: String, renderingTemplate: String) {
        openCategory(categoryId, renderingTemplate)
    }

    // The screens these lead to are the subclass's to open; here they lead nowhere.
    open fun openAllOffers() = Unit

    /**
     * Empty by default, like the other open* hooks.
     */
    open fun openAllProducts() = Unit

    /**
     * Empty by default, so a tapped offer goes nowhere unless a subclass overrides it.
     */
    open fun openOffer(offerId: String) = Unit

    /**
     * Empty by default; a subclass opens the chosen category here.
     */
    open fun openCategory(categoryId: String, renderingTemplate: String) = Unit

    /**
     * Empty by default; a subclass opens the product here.
     */
    open fun openProduct(product: Product) = Unit

    /**
     * The name of the base screen, read from resources.
     */
    override fun getScreenName(): String = getString(R.string.fd_deals_fragment_screen_name)

    /**
     * The default ignores section and returns the base screen name.
     */
    open fun getScreenName(section: String): String = getScreenName()

    /**
     * The analytics page type for this screen unless a subclass overrides it.
     */
    open fun getPageType(): String = "category"

    /**
     * The analytics path; it is also passed to getScreenName as the section in onStart.
     */
    open fun getAnalyticsPath(): String = categoryId.orEmpty()

    /**
     * Runs on every refresh, both the pull gesture and HomeAction.Refresh, and from onStart when
     * nothing has been loaded yet.
     */
    private fun loadContent() {
        // Shows the spinner even when the load did not start from a pull, such as the first load.
        binding?.dealsRefresh?.isRefreshing = true
        val id = categoryId
        // Both branches give a pair (offers, category), so one subscriber handles both; for all
        // offers the category is null.
        val content = if (id == null) {
            offerDataSource.rankedOffers().map { it to null }
        } else {
            // zip emits only when both requests succeed; if either fails, the error branch runs
            // and the other result is discarded.
            Single.zip(offerDataSource.rankedOffers(category = id), offerDataSource.merchandizedCategory(id)) { o, c -> o to c }
        }
        content
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (loaded, loadedCategory) ->
                category = loadedCategory
                // Kept for a recreated view; see onViewCreated.
                offers = loaded
                // The category was assigned just before, so the notifyDataSetChanged inside
                // setOffers also recounts the category rows.
                adapter.setOffers(loaded)
                binding?.dealsRefresh?.isRefreshing = false
            }, { error ->
                Log.w("BaseDealsFragment", "The offers could not be loaded", error)
                // On failure the held offers and category stay as they were, and the list keeps
                // showing them.
                binding?.dealsRefresh?.isRefreshing = false
            })
            .addTo(disposables)
    }

    /**
     * The list: first the additional items (their number, types, ids and holders are the
     * subclass's, [additionalItemCount] by default), then one row per offer.
     */
    open inner class ContentAdapter(private val additionalItemCount: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Separate from the fragment's offers field; it holds the list shown by this one adapter.
         */
        private var offers: List<Offer> = emptyList()

        /**
         * Stable ids come from getItemId, so each row's id must stay unique and constant for its
         * content.
         */
        init {
            setHasStableIds(true)
        }

        /**
         * The whole list is swapped and fully redrawn; the additional rows are rebound too.
         */
        fun setOffers(offers: List<Offer>) {
            this.offers = offers
            notifyDataSetChanged()
        }

        /** The position of the last additional item; the offers follow it. */
        open fun getLastItemIndex(): Int = getAdditionalItemCount() - 1

        /**
         * Subclasses may compute the count instead, as CategoryContentAdapter does from its rows.
         */
        open fun getAdditionalItemCount(): Int = additionalItemCount

        /**
         * Only a subclass that reports additional items must override this; otherwise no position
         * reaches it.
         */
        open fun getAdditionalItemViewType(position: Int): Int =
            throw IllegalArgumentException("no additional view type for position: $position")

        /**
         * Ids from an override must stay below 2^32 to keep clear of the offer ids.
         */
        open fun getAdditionalItemId(position: Int): Long = position.toLong()

        open fun onBindAdditionalViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit

        /**
         * Reached only for view types other than VIEW_TYPE_OFFER, so a subclass's additional types
         * must differ from it.
         */
        open fun onCreateAdditionalViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            throw IllegalArgumentException("Cannot create view holder for additional view type: $viewType")

        /**
         * With 2 additional items and 5 offers this gives 7.
         */
        override fun getItemCount(): Int = getAdditionalItemCount() + offers.size

        /**
         * With no additional items, getLastItemIndex is -1, so every position is an offer row.
         */
        override fun getItemViewType(position: Int): Int =
            if (position <= getLastItemIndex()) getAdditionalItemViewType(position) else VIEW_TYPE_OFFER

        // Offer ids lie above 2^32, clear of the additional items' ids.
        override fun getItemId(position: Int): Long =
            if (position <= getLastItemIndex()) {
                // For an offer id that hashes to -1, the mask keeps 0xFFFFFFFF and the set bit 32
                // makes 0x1FFFFFFFF; every offer id lies between 2^32 and 2^33 - 1.
                getAdditionalItemId(position)
            } else {
                (offerAt(position).id.hashCode().toLong() and 0xFFFFFFFFL) or (1L shl 32)
            }

        /**
         * The view type returned for a position decides which branch creates its holder.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            if (viewType == VIEW_TYPE_OFFER) {
                OfferHolder(DealsOfferItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            } else {
                onCreateAdditionalViewHolder(parent, viewType)
            }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The holder's class picks the bind path, so additional holders must never be
            // OfferHolder instances.
            if (holder is OfferHolder) holder.bind(offerAt(position)) else onBindAdditionalViewHolder(holder, position)
        }

        /**
         * Subtracts the additional rows: with 3 of them, position 3 is offers[0].
         */
        private fun offerAt(position: Int): Offer = offers[position - getLastItemIndex() - 1]
    }

    /**
     * The default list: under a heading each, the sub-categories (a tap opens one) and the products
     * (a tap opens one) of the loaded category, then its offers.
     */
    private inner class CategoryContentAdapter : ContentAdapter(0) {
        /**
         * Rebuilt from the category field on every read, so it follows each new load; each heading
         * is an Int string resource id placed before its group.
         */
        private val rows: List<Any>
            get() {
                // No rows when there is no category, that is for all offers or before the category
                // loads.
                val loaded = category ?: return emptyList()
                // An empty group gets no heading: 2 sub-categories and no products give [heading,
                // sub1, sub2], 3 rows.
                val subcategories = loaded.subcategories.takeIf { it.isNotEmpty() }
                    ?.let { listOf<Any>(R.string.merchandized_category_subcategories) + it }.orEmpty()
                val products = loaded.products.takeIf { it.isNotEmpty() }
                    ?.let { listOf<Any>(R.string.merchandized_category_products) + it }.orEmpty()
                return subcategories + products
            }

        override fun getAdditionalItemCount(): Int = rows.size

        /**
         * Headings are the Int entries; sub-categories and products share the row type.
         */
        override fun getAdditionalItemViewType(position: Int): Int =
            if (rows[position] is Int) VIEW_TYPE_HEADER else VIEW_TYPE_ROW

        override fun onCreateAdditionalViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Both layouts must have a TextView as their root, because the bind step casts
            // itemView.
            val layout = if (viewType == VIEW_TYPE_HEADER) R.layout.merchandized_category_header else R.layout.merchandized_category_row
            // A plain holder; all binding happens in onBindAdditionalViewHolder.
            return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
        }

        override fun onBindAdditionalViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Relies on the TextView roots from onCreateAdditionalViewHolder.
            val text = holder.itemView as TextView
            when (val row = rows[position]) {
                is Int -> text.setText(row)
                is TaxonomyNode -> {
                    text.text = row.displayName
                    // Each bind sets a new listener, so a recycled row opens the node it shows
                    // now.
                    text.setOnClickListener { onCategorySelected(row.id, row.renderingTemplate) }
                }
                is products.Product -> {
                    text.text = row.name
                    // Passes on only the id, wrapped as a catalog Product.
                    text.setOnClickListener { onProductClicked(object : Product { override val id = row.id }) }
                }
            }
        }
    }

    /**
     * Binds the brand, the value and the description; a tap on the whole row calls onOfferClicked.
     */
    private inner class OfferHolder(private val binding: DealsOfferItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(offer: Offer) {
            binding.offerBrand.text = offer.brand
            binding.offerValue.text = offer.valueDescription
            binding.offerDescription.text = offer.description
            binding.root.setOnClickListener { onOfferClicked(offer.id) }
        }
    }

    /**
     * VIEW_TYPE_OFFER is told apart from a subclass's additional types in onCreateViewHolder, and
     * the header and row types from each other in the category adapter.
     */
    private companion object {
        const val VIEW_TYPE_OFFER = 1
        const val VIEW_TYPE_HEADER = 2
        const val VIEW_TYPE_ROW = 3
    }
}
