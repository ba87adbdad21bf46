/*
 * Shows the coupon offers found for a scan source in a flexbox grid and renders the events that
 * ScanPresenter sends back. The presenter is injected in onAttach. The view is built in
 * onCreateView, and loadContent then asks the presenter for offers using the card id, the store id
 * and the sourceId argument. Each ScanEvent is applied flag by flag in handleEvent, which updates
 * the refresh spinner, the adapter's coupon list and at most one tracked dialog. The adapter
 * always has one header row at position 0, followed by one card row per coupon.
 */
package com.caltano.fd.scanner

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.familydollar.R
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pq.prestoq.databinding.FdNoMatchedOffersBinding
import com.pq.prestoq.databinding.FragmentOfferScanListBinding
import com.pq.prestoq.databinding.ItemOfferCardBinding
import com.pq.prestoq.databinding.ItemOffersFoundCountBinding
import com.caltano.fd.coupon.CouponView
import com.caltano.fd.deals.CouponModel
import com.caltano.fd.deals.showSnackbar
import com.caltano.fd.scanner.presentation.ScanEvent
import com.caltano.fd.scanner.presentation.ScanPresenter
import com.caltano.fd.views.BaseMvpFragment
import com.caltano.fd.views.applyOfferCardSpacing
import com.caltano.fd.views.setUpOfferGrid
import com.caltano.framework.SwiftlyApp
import javax.inject.Inject
import lib.analytics.api.model.EventCategory
import lib.common.getStoreId
import lib.common.showAlertDialog
import lib.common.storage.preferences.getClubCardId
import lib.common.tracking.logUiAction

class OfferScanListFragment : BaseMvpFragment<ScanEvent, ScanPresenter>(), CouponView.CouponClickListener {
	/**
	 * Set in onAttach by the injector registry. If no injector is registered for this class, the
	 * call is skipped and reading this property throws UninitializedPropertyAccessException.
	 */
	@Inject lateinit var presenter: ScanPresenter
	/**
	 * The last dialog this fragment showed, kept so that the next dialog can dismiss it before
	 * taking its place.
	 */
	private var activeDialog: AlertDialog? = null
	/**
	 * Card spacing in pixels, read from resources in onCreateView and passed to
	 * applyOfferCardSpacing for each card. It stays 0 until the view is created.
	 */
	var horizontalSpacing = 0
		private set
	var verticalSpacing = 0
		private set
	private var _binding: FragmentOfferScanListBinding? = null
	val binding: FragmentOfferScanListBinding
		get() = checkNotNull(_binding) { "Must access between onCreateView and onDestroyView" }
	/**
	 * Created once per fragment instance, so the coupon list outlives onDestroyView and is
	 * reattached when the view is rebuilt.
	 */
	private var adapter = OffersAdapter()

	/**
	 * Read from the arguments on first use; requireArguments throws if the fragment has no
	 * arguments. The NONE mode takes no lock, so the first read must not race across threads.
	 */
	private val sourceId: String by lazy(LazyThreadSafetyMode.NONE) { ScanArgs.fromBundle(requireArguments()).sourceId }
	private val logTag = "Scan_CouponResults"

	// region Lifecycle
	override fun onAttach(context: Context) {
		super.onAttach(context)
		(context.applicationContext as SwiftlyApp).injectorRegistry()
			.injectorFor(OfferScanListFragment::class)
			?.invoke(this)
	}

	override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
		val binding = FragmentOfferScanListBinding.inflate(inflater, group, false).apply {
			horizontalSpacing = this.root.context.resources.getDimensionPixelSize(R.dimen.fd_offer_card_horizontal_spacing)
			verticalSpacing = this.root.context.resources.getDimensionPixelSize(R.dimen.fd_offer_card_vertical_spacing)
			offerScanListRecyclerView.adapter = adapter
			setUpOfferGrid(offerScanListRecyclerView)
			offerScanListSwipeRefreshLayout.isEnabled = false // false - to avoid pull-to-refresh
		}
		// Stored before returning so that the checked binding getter works from here until
		// onDestroyView.
		_binding = binding
		return this.binding.root
	}

	override fun onDestroyView() {
		_binding = null
		super.onDestroyView()
	}

	override fun onCouponClick(offerId: String, couponCode: String?) {
		logUiAction(EventCategory.COUPON, logTag, "*", offerId)
		presenter.launchOfferDetailScreen(offerId)
	}

	override fun onAddAction(offerId: String, quantity: Int, couponCode: String?) {
		presenter.onAddCouponClicked(offerId, quantity, logTag)
	}
	// endregion

	// region Presenter Callback
	override fun loadContent() = getOffers()

	fun getOffers() {
		// The club card id and the store id are read from the context on every call, so a reload
		// picks up their current values.
		presenter.loadOffers(requireContext().getClubCardId(), requireContext().getStoreId(), sourceId)
	}

	override fun providePresenter(): ScanPresenter = presenter

	/**
	 * Every flag is checked on its own, so one event can trigger several actions in this order.
	 * For example, an event with both clearOffers and addOffer leaves exactly that one offer.
	 * checkNotNull throws if a flag is set but its payload is null.
	 */
	override fun handleEvent(event: ScanEvent) {
		if (event.showMessage) {
			showMessage(checkNotNull(event.message))
		}
		if (event.showLoading) {
			binding.offerScanListSwipeRefreshLayout.isRefreshing = true
			adapter.clearCoupons()
		}
		if (event.hideLoading) {
			binding.offerScanListSwipeRefreshLayout.isRefreshing = false
		}
		if (event.clearOffers) {
			adapter.clearCoupons()
		}
		if (event.addOffer) {
			adapter.addCoupon(checkNotNull(event.offer))
		}
		if (event.showNoInternet) {
			showNoInternetDialog()
		}
		if (event.showGenericError) {
			showGenericErrorDialog()
		}
		if (event.showAlert) {
			// Any visible dialog is closed before the reference is overwritten, so no dialog is
			// left open without being tracked.
			dismissDialog()
			activeDialog = requireContext().showAlertDialog(logTag) { }
		}
		if (event.updateQuantity) {
			val update = checkNotNull(event.quantityUpdate)
			adapter.updateCouponQuantity(update.offerId, update.quantity)
		}
	}

	/**
	 * Returns 0 until the RecyclerView has been laid out.
	 */
	fun getCouponWidth(): Int = binding.offerScanListRecyclerView.width

	private fun showMessage(message: String) = showSnackbar(Snackbars.create(message))

	fun dismissDialog() {
		if (activeDialog?.isShowing == true) {
			activeDialog?.dismiss()
		}
	}

	private fun showNoInternetDialog(): AlertDialog {
		val dialog = MaterialAlertDialogBuilder(requireContext(), R.style.Swiftly_FDDialog_Light)
			.setTitle(R.string.swiftly_framework_no_internet_title)
			.setMessage(R.string.swiftly_framework_no_internet)
			.setPositiveButton(R.string.swiftly_framework_button_ok) { _, _ -> presenter.onPullToRefresh() }
			.setCancelable(true)
			.create()
		dismissDialog()
		activeDialog = dialog
		dialog.show()
		return dialog
	}

	private fun showGenericErrorDialog() : AlertDialog {
		val dialog = MaterialAlertDialogBuilder(requireContext(), R.style.Swiftly_FDDialog_Light)
			.setTitle(R.string.generic_error_title)
			.setMessage(R.string.pull_to_refresh_message)
			.setPositiveButton(R.string.swiftly_framework_button_ok) { _, _ -> presenter.onPullToRefresh() }
			.setCancelable(true)
			.create()
		dismissDialog()
		activeDialog = dialog
		dialog.show()
		return dialog
	}
	// endregion

	private inner class OffersAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
		private val coupons = mutableListOf<CouponModel>()

		init {
			setHasStableIds(true)
		}

		/**
		 * The header id matches its view type. A card's id is 6124 plus the hash of its offerId,
		 * widened to Long, so a card keeps the same id when rows are inserted or cleared.
		 */
		override fun getItemId(position: Int): Long {
			val id: Long = when {
				position == 0 && coupons.size > 0 -> 6123
				position == 0 && coupons.size == 0 -> 6125
				else -> 6124L + (coupons[position - 1].offerId.hashCode())
			}
			return id
		}

		/**
		 * The extra row is the header, so an empty list still yields one row: the no-match view.
		 */
		override fun getItemCount(): Int = coupons.size + 1

		override fun getItemViewType(position: Int): Int = when {
			position == 0 && coupons.size > 0 -> 6123
			position == 0 && coupons.size == 0 -> 6125
			else -> 6124
		}

		/**
		 * A card at position p shows coupons[p - 1]. Position 1 is marked as odd and position 2 as
		 * even.
		 */
		override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
			when (holder) {
				is OfferCardViewHolder -> holder.bind(coupons[position - 1], position % 2 == 1)
				is FoundCountViewHolder -> holder.bind(coupons.size)
				is NoMatchViewHolder -> { /* nothing to do here */ }
				else -> throw IllegalArgumentException()
			}
		}

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
			6123 -> FoundCountViewHolder(ItemOffersFoundCountBinding.inflate(LayoutInflater.from(parent.context), parent, false))
			6124 -> OfferCardViewHolder(ItemOfferCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))
			6125 -> NoMatchViewHolder(FdNoMatchedOffersBinding.inflate(LayoutInflater.from(parent.context), parent, false))
			else -> throw IllegalArgumentException()
		}

		/**
		 * oldCount is the coupon count plus one, which is also the position of the new card; with
		 * 2 coupons the new card lands at position 3. Row 0 is marked as changed so the header
		 * updates its count, and after the first add it switches from the no-match view to the
		 * count view.
		 */
		fun addCoupon(viewModel: CouponModel) {
			val oldCount = itemCount
			coupons.add(viewModel)
			notifyItemChanged(0)
			notifyItemInserted(oldCount)
		}

		fun clearCoupons() {
			// Every row changes, including the header's view type, so the whole data set is
			// invalidated.
			coupons.clear()
			notifyDataSetChanged()
		}

		fun updateCouponQuantity(offerId: String, quantity: Int) {
			// Only the first coupon with a matching offerId is updated. An unknown id is ignored.
			val index = coupons.indexOfFirst { it.offerId == offerId }

			if (index < 0) {
				return
			}

			coupons[index] = coupons[index].copy(quantity = quantity)

			// The list index is shifted by one for the header, so index 0 maps to position 1.
			val itemChangeIndex = if (coupons.size > 0) index + 1 else index
			notifyItemChanged(itemChangeIndex)
		}
	}

	private inner class OfferCardViewHolder(private val binding: ItemOfferCardBinding) : RecyclerView.ViewHolder(binding.root) {
		fun bind(couponModel: CouponModel, isOddRow: Boolean) {
			binding.coupon.bind(couponModel)
			binding.coupon.setOnCouponClickListener(this@OfferScanListFragment)
			// The cast requires the RecyclerView to use FlexboxLayoutManager, otherwise it throws
			// ClassCastException. The spacing is computed from the list width and the row parity.
			applyOfferCardSpacing(
				itemView.layoutParams as FlexboxLayoutManager.LayoutParams,
				getCouponWidth(),
				isOddRow,
				horizontalSpacing,
				verticalSpacing
			)
		}
	}

	private class FoundCountViewHolder(private val binding: ItemOffersFoundCountBinding) : RecyclerView.ViewHolder(binding.root) {
		fun bind(count: Int) {
			// The singular string is used only when count is exactly 1; any other count, including
			// 0, uses the plural form with the count filled in.
			binding.itemOffersFoundCountText.text = itemView.context.getString(
				if (count == 1) R.string.coupon_count_singular else R.string.coupons_count,
				count
			)
		}
	}

	/**
	 * Shows a fixed layout with nothing to bind.
	 */
	private class NoMatchViewHolder(binding: FdNoMatchedOffersBinding) : RecyclerView.ViewHolder(binding.root)
}
