/*
 * Loads the offers that match a scanned code for the shopper's store and lists them as coupon
 * cards. The data source call starts once the view exists. Its results are mapped to coupon models
 * on the main thread and handed to the inner adapter, which replaces its whole list, while a
 * failed load shows the subclass's dialog. Card taps reach onOfferSelected through the coupon
 * click listener. The subscription is dropped when the view is destroyed.
 */
package offers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.recyclerview.widget.RecyclerView
import com.caltano.fd.coupon.CouponView
import com.caltano.fd.data.offers.OfferDataSource
import com.caltano.fd.deals.CouponModel
import com.caltano.fd.scanner.ScanArgs
import com.caltano.fd.views.setUpOffersGrid
import com.pq.prestoq.databinding.ItemOfferCardBinding
import fragments.navigateWhereBuilt
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import lib.common.getStoreId
import org.koin.android.ext.android.inject
import rx.addTo

/**
 * The library's offers list: the offers that match the scanned code of its arguments ([ScanArgs])
 * at the home store, as coupon cards in two columns. A tap on a card opens the offer
 * ([onOfferSelected]); a failed load shows the dialog of [buildAlertDialog].
 */
abstract class OffersListFragment : Fragment(), CouponView.CouponClickListener {

    abstract fun onOfferSelected(offerId: String, extra: String?)

    /**
     * Called on every failed load, so each failure builds and shows a new dialog.
     */
    abstract fun buildAlertDialog(): AlertDialog

    /**
     * Koin resolves this lazily, on its first use in onViewCreated.
     */
    private val offerDataSource: OfferDataSource by inject()
    private val disposables = CompositeDisposable()
    /**
     * Created with the fragment, not the view, so the same adapter and its last list are attached
     * to each new RecyclerView.
     */
    private val adapter = CouponsAdapter()

    fun navigate(directions: NavDirections) = navigateWhereBuilt(directions)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            setUpOffersGrid(this)
            adapter = this@OffersListFragment.adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment must be started with a ScanArgs bundle, because requireArguments throws
        // without one. The load runs again each time the view is recreated.
        offerDataSource.offersMatchingBarcode(ScanArgs.fromBundle(requireArguments()).sourceId, requireContext().getStoreId())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ offers -> adapter.submit(offers.map(CouponModel::from)) }, { buildAlertDialog().show() })
            .addTo(disposables)
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * The card's code goes on as the offer id and its item type as the extra.
     */
    override fun onCouponClick(couponCode: String, itemType: String?) = onOfferSelected(couponCode, itemType)

    /**
     * Add actions on a card do nothing here.
     */
    override fun onAddAction(couponCode: String, stateType: Int, itemType: String?) = Unit

    private inner class CouponsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var coupons = emptyList<CouponModel>()

        /**
         * Swaps in the whole list and redraws every row without diffing, so an empty list simply
         * clears the grid.
         */
        fun submit(coupons: List<CouponModel>) {
            this.coupons = coupons
            notifyDataSetChanged()
        }

        override fun getItemCount() = coupons.size

        /**
         * A plain anonymous holder is enough, because onBindViewHolder binds the card again from
         * itemView every time.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = ItemOfferCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return object : RecyclerView.ViewHolder(binding.root) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Binding on the existing item view reaches the same coupon view that
            // onCreateViewHolder inflated.
            ItemOfferCardBinding.bind(holder.itemView).couponView.apply {
                bind(coupons[position])
                setOnCouponClickListener(this@OffersListFragment)
            }
        }
    }
}
