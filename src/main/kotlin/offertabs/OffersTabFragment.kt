/*
 * Base for wallet tabs that each list one slice of the shopper's offers. Every onStart subscribes
 * to the wallet data source, picks the tab's offers through offersOf and shows them on the main
 * thread. onStop drops that subscription, so a tab reloads each time it becomes visible. The
 * shared adapter pairs each offer with the tab's cardState for the card view and sends taps to
 * cardListener. Subclasses supply the slice, card state, empty text and screen name, and the two
 * tabs below do this for clipped and redeemed offers.
 */
package offertabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.caltano.fd.data.wallet.WalletDataSource
import com.caltano.feature.offers.android.ui.OfferView
import com.caltano.feature.offers.android.ui.OfferViewHolder
import com.common.offers.model.state.list.OfferListState.StatefulOffer
import com.familydollar.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import lh.Offer
import offerbinding.OffersTabBinding
import org.koin.android.ext.android.inject

/**
 * A list of the shopper's own offers (clipped or redeemed), read from their wallet on the server
 * each time the tab starts. A card opens its details; an empty list says so; a failed read shows
 * the try-again message in its place.
 */
abstract class OffersTabFragment : fragments.BaseFragment() {
    /**
     * Koin resolves this lazily, on its first use in onStart.
     */
    private val wallet: WalletDataSource by inject()
    private val loads = CompositeDisposable()
    /**
     * Set only between onCreateView and onDestroyView. Every later use goes through a safe call,
     * so a reply that comes after the view is gone changes nothing on screen.
     */
    private var binding: OffersTabBinding? = null
    private val adapter = Adapter()

    /** The tab's offers from the shopper's wallet, with their cards' state. */
    protected abstract fun offersOf(wallet: WalletDataSource.Wallet): List<Offer>

    /**
     * State code given to every card of this tab through StatefulOffer.
     */
    protected abstract val cardState: Int

    /**
     * String resource shown in the empty view when the tab has no offers.
     */
    protected abstract val emptyText: Int

    abstract fun analyticsScreen(): String

    abstract fun openOfferDetails(offerId: String, modifierId: String?)

    abstract fun createInfoDialog(): AlertDialog?

    override fun getScreenName(): String = analyticsScreen()

    /** Who hears the cards' taps: the tab itself when it listens, else its details opener. */
    protected open val cardListener: OfferView.OfferInteractionListener
        get() = this as? OfferView.OfferInteractionListener ?: object : OfferView.OfferInteractionListener {
            // Fallback listener, built anew on each read of cardListener, which happens once per
            // bind. A card tap opens the details with no modifier id.
            override fun onCardClick(state: Int, id: String, offer: Offer?) = openOfferDetails(id, null)
            override fun onCtaClick(state: Int, id: String, offer: Offer?) {
                // The dialog is optional: when createInfoDialog returns null, the call-to-action
                // tap does nothing.
                createInfoDialog()?.show()
            }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val tab = OffersTabBinding.inflate(inflater, container, false)
        tab.offersTabList.adapter = adapter
        // Set once per view, before any load, so an empty list shows the tab's own text until a
        // failed load replaces it.
        tab.offersTabEmpty.setText(emptyText)
        binding = tab
        // Runs after binding is stored and the list and empty text are wired, so subclass setup
        // sees a complete view.
        configure(tab)
        return tab.root
    }

    /** Hook of the tabs: extra setup of the list's views. */
    protected open fun configure(binding: OffersTabBinding) = Unit

    override fun onStart() {
        super.onStart()
        // Subscribed on every start and cleared in onStop, so returning to the tab reads the
        // wallet again.
        loads.add(wallet.wallet().observeOn(AndroidSchedulers.mainThread()).subscribe({ reply ->
            show(offersOf(reply))
        }, {
            // A failed read empties the list, which makes the empty view visible, and then swaps
            // its text for the refresh message.
            show(emptyList())
            binding?.offersTabEmpty?.setText(R.string.pull_to_refresh_message)
        }))
    }

    override fun onStop() {
        loads.clear()
        super.onStop()
    }

    override fun onDestroyView() {
        // Drops the views when they are destroyed. The adapter is a fragment field and keeps its
        // offers.
        binding = null
        super.onDestroyView()
    }

    /**
     * Replaces the list wholesale and redraws it. The empty view is visible exactly when the list
     * is empty.
     */
    private fun show(offers: List<Offer>) {
        adapter.offers = offers
        adapter.notifyDataSetChanged()
        binding?.offersTabEmpty?.visibility = if (offers.isEmpty()) View.VISIBLE else View.GONE
    }

    private inner class Adapter : RecyclerView.Adapter<OfferViewHolder>() {
        var offers: List<Offer> = emptyList()

        override fun getItemCount() = offers.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OfferViewHolder(OfferView(parent.context))

        /**
         * Each bind pairs the offer with the tab's card state and reads cardListener afresh.
         */
        override fun onBindViewHolder(holder: OfferViewHolder, position: Int) =
            holder.bind(StatefulOffer(offers[position], cardState), cardListener)
    }
}

/** The clipped offers' tab: details, browsing more offers, the info dialog. */
abstract class ClaimedOffersTabFragment : OffersTabFragment() {
    override fun offersOf(wallet: WalletDataSource.Wallet) = wallet.clipped
    override val cardState = 3
    override val emptyText = R.string.claimed_offers_empty

    abstract fun browseOffers()

    override fun analyticsScreen(): String = getString(R.string.claimed_offers_fragment_screen_name)
}

/** The redeemed offers' tab: details through its presenter, all offers, the info dialog, its own actions and binding setup. */
abstract class RedeemedOffersTabFragment : OffersTabFragment() {
    /**
     * The redeemed tab reads the wallet's redeemed list and gives its cards state 4.
     */
    override fun offersOf(wallet: WalletDataSource.Wallet) = wallet.redeemed
    override val cardState = 4
    override val emptyText = R.string.wallet_no_redeemed

    /** Opens an offer's details. */
    inner class OfferPresenter {
        /**
         * Always opens the details through the tab's openOfferDetails, with no modifier id.
         */
        fun onOfferSelected(offerId: String) = openOfferDetails(offerId, null)
    }

    /**
     * One presenter for each fragment, handed out by offerPresenter.
     */
    private val presenter = OfferPresenter()

    fun offerPresenter(): OfferPresenter = presenter

    abstract fun showAllOffers()

    abstract fun setUpActions()

    abstract fun configureBinding(binding: OffersTabBinding)

    /**
     * Replaces the base no-op hook: actions are set up first, then the binding, each time the view
     * is created.
     */
    override fun configure(binding: OffersTabBinding) {
        setUpActions()
        configureBinding(binding)
    }

    override fun analyticsScreen(): String = getString(R.string.redeemed_offers_fragment_screen_name)
}
