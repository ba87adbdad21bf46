/*
 * Shows a category's offers in a two-column grid driven by a presenter. onStart subscribes to the
 * presenter's events and starts it from the arguments; onStop stops it and drops the subscription.
 * render applies each event to offers, which the adapter reads directly. Subclasses supply the
 * site ids, and may override how an offer opens and which dialog errors show.
 */
package offers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.caltano.fd.deals.OfferCategoryDetailsArgs
import com.caltano.fd.deals.OfferCategoryDetailsContract.OfferCategoryDetailsEvent
import com.caltano.fd.deals.OfferCategoryDetailsContract.OfferCategoryDetailsPresenter
import com.caltano.feature.offers.android.ui.OfferView
import com.caltano.feature.offers.android.ui.OfferViewHolder
import com.caltano.feature.offers.android.ui.asLocation
import com.caltano.feature.offers.android.ui.updateOfferView
import com.common.offers.model.state.list.OfferListState.StatefulOffer
import fragments.navigateWhereBuilt
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import lh.Offer
import org.koin.android.ext.android.inject
import rx.addTo

/**
 * The library's category details screen: the offers of the category of its arguments
 * ([OfferCategoryDetailsArgs]) as a two-column grid of offer cards, for the ads site [siteId]. A tap
 * on a card opens the offer ([openOffer]); a tap on its action clips it; errors show the dialog of
 * [createDialogBuilder].
 */
abstract class OfferCategoryDetailsFragment : Fragment(), OfferView.OfferInteractionListener {
    /**
     * Passed to start next to the site id taken from the arguments.
     */
    abstract val siteId: String
    abstract val networkId: String
    open val screenName: String get() = javaClass.simpleName

    private val presenter: OfferCategoryDetailsPresenter by inject()
    private val disposables = CompositeDisposable()
    /**
     * The adapter's only data. It outlives the view, so a recreated view shows the same offers.
     */
    private val offers = ArrayList<StatefulOffer>()
    private val adapter = OffersAdapter()
    /**
     * Set only while the view exists, so render can update a visible card in place.
     */
    private var list: RecyclerView? = null

    /**
     * Does nothing unless overridden, so an offer the presenter asks to show opens nowhere by
     * default.
     */
    open fun openOffer(offerId: String, parameter: String?) {}

    /**
     * Null means error events show no dialog.
     */
    open fun createDialogBuilder(): AlertDialog? = null

    fun navigate(directions: NavDirections) = navigateWhereBuilt(directions)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = GridLayoutManager(context, 2)
            adapter = this@OfferCategoryDetailsFragment.adapter
            list = this
        }

    override fun onDestroyView() {
        list = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        presenter.eventObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::render)
            .addTo(disposables)
        val args = OfferCategoryDetailsArgs.fromBundle(requireArguments())
        // A blank category name is passed on as null.
        presenter.start(args.categoryName.ifBlank { null }, args.siteId, siteId, args.categoryId)
    }

    override fun onStop() {
        presenter.stop()
        disposables.clear()
        super.onStop()
    }

    /**
     * A card tap only asks the presenter to select the offer; the opening follows when an event
     * carries offerToShowId.
     */
    override fun onCardClick(state: Int, id: String, offer: Offer?) = presenter.userSelectedOffer(id, null)

    override fun onCtaClick(state: Int, id: String, offer: Offer?) = presenter.userClickedOfferAction(id, state.asLocation, screenName)

    private fun render(event: OfferCategoryDetailsEvent) {
        event.offerToShowId?.let { openOffer(it, null) }
        // The steps run in this order, so an event with a reset and a newOffer leaves just that
        // one offer.
        if (event.hasOffersReset) {
            offers.clear()
            adapter.notifyDataSetChanged()
        }
        event.newOffer?.let {
            offers.add(it)
            adapter.notifyItemInserted(offers.size - 1)
        }
        // A full list replaces whatever reset or newOffer produced earlier in the same event.
        event.offerList?.let {
            offers.clear()
            offers.addAll(it)
            adapter.notifyDataSetChanged()
        }
        event.offerModeChange?.let { change ->
            val index = offers.indexOfFirst { it.offer.id == change.offerId }.takeIf { it >= 0 } ?: return@let
            offers[index] = offers[index].copy(offerMode = change.offerMode)
            // Skipped when the view is gone; offers still holds the new mode for the next bind.
            list?.updateOfferView(index, offers[index])
        }
        // Any of the three flags shows the same dialog from createDialogBuilder.
        if (event.showError || event.showNoInternet || event.showInfoDialog) createDialogBuilder()?.show()
    }

    private inner class OffersAdapter : RecyclerView.Adapter<OfferViewHolder>() {
        override fun getItemCount() = offers.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OfferViewHolder(OfferView(parent.context))

        override fun onBindViewHolder(holder: OfferViewHolder, position: Int) =
            holder.bind(offers[position], this@OfferCategoryDetailsFragment)
    }
}
