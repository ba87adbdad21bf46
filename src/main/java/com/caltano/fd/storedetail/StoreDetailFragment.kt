/*
 * Shows one store's details from fragment arguments: address, distance, map pin, phone, open
 * status, weekly hours, an amenities grid, an ads button and a set-as-my-store button. onStart
 * subscribes to the presenter's event stream on the main thread and then asks it to load the
 * store, and renderEvent applies each StoreDetailEvent flag to the views. User actions such as
 * refresh, the hours toggle, phone, address and set-as-store call back into the presenter, which
 * answers with further events like showDialer or showDirections. onStop detaches the presenter and
 * clears the subscription, so events render only between start and stop, and the binding exists
 * only between onCreateView and onDestroyView.
 */
package com.caltano.fd.storedetail

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.request.ImageRequest
import com.familydollar.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.pq.prestoq.databinding.FragmentStoreDetailBinding
import com.pq.prestoq.databinding.ItemStoreDetailAmenityBinding
import com.caltano.fd.storedetail.presentation.Amenity
import com.caltano.fd.storedetail.presentation.StoreDetailEvent
import com.caltano.fd.storedetail.presentation.StoreDetailPresenter
import com.caltano.fd.storedetail.presentation.StoreDetails
import com.caltano.framework.BaseFragment
import com.caltano.framework.SwiftlyApp
import com.caltano.framework.image.ImageLoader
import core.media.image.model.ImageSource
import core.util.image.loadImage
import rx.addTo
import core.util.ui.ext.bitmapFromDrawable
import app.shared.util.android.gone
import core.util.ui.ext.isExpanded
import core.util.ui.ext.onClick
import core.util.ui.ext.safeStartActivity
import utils.screenDensity
import core.util.ui.ext.setNestedScrolling
import core.util.ui.ext.setTextColorRes
import viewutil.show
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.Calendar
import java.time.DayOfWeek
import javax.inject.Inject

/**
 * Fragment for the store details section of the store locator feature.
 */
class StoreDetailFragment : BaseFragment() {

    /**
     * Filled in onAttach through the app's injector registry; if no injector is registered for
     * this class, the property stays uninitialized and the first use throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: StoreDetailPresenter
    /**
     * Cleared rather than disposed in onStop, so the same container can take the new subscription
     * on the next onStart.
     */
    private val disposables = CompositeDisposable()

    /**
     * Parsed once on first use; NONE skips locking, so it relies on being read from lifecycle
     * callbacks on one thread, and it throws if the fragment was created without an arguments
     * bundle.
     */
    private val args by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.let { StoreDetailFragmentArgs.fromBundle(it) }
            ?: throw IllegalStateException("must start store details fragment with arguments")
    }
    private val storeId: String by lazy(LazyThreadSafetyMode.NONE) { args.storeId() }
    /**
     * Exactly 0f hides the distance label in renderStore.
     */
    private val distanceMiles by lazy(LazyThreadSafetyMode.NONE) { args.distanceMiles() }
    /**
     * Set by MapReadyCallback once the pin is added and null until then, so set-as-store and
     * my-store events that arrive first skip the icon swap; the pin then takes its icon from
     * store.isMyStore.
     */
    private var storeMarker: Marker? = null

    private var _binding: FragmentStoreDetailBinding? = null

    /**
     * Throws NullPointerException before onCreateView and after onDestroyView clears the binding.
     */
    val binding get() = _binding!!

    /**
     * Holds the store from the last showStore event; the set-as-store click reads it at tap time.
     */
    private var selectedStore: StoreDetails? = null
    /**
     * Held by the fragment rather than the view, so it outlives view recreation and is reattached
     * to each new RecyclerView.
     */
    private val amenitiesAdapter: AmenitiesAdapter = AmenitiesAdapter()

    override fun onAttach(context: Context): Unit {
        super.onAttach(context)
        (context.applicationContext as SwiftlyApp).injectorRegistry()
            .injectorFor(StoreDetailFragment::class)
            ?.invoke(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentStoreDetailBinding.inflate(inflater, container, false)
        val root = binding.root

        // Two-column grid of amenities.
        binding.storeDetailAmenities.layoutManager = GridLayoutManager(root.context, 2)
        binding.storeDetailAmenities.adapter = amenitiesAdapter
        binding.storeDetailAmenities.setNestedScrolling(false)

        // Passes the current expanded state; visibility changes only when the presenter answers
        // with expandHours or collapseHours.
        binding.storeDetailStoreHoursToggle.setOnClickListener {
            presenter.toggleHours(binding.storeDetailStoreHours.isExpanded())
        }

        // The spinner itself is driven by the showRefreshing and hideRefreshing events that the
        // presenter emits.
        binding.storeDetailSwipeRefreshLayout.setOnRefreshListener { presenter.refreshStore(storeId) }

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, any use of binding throws, including from late callbacks.
        _binding = null
    }

    override val scrollTargetId: Int? get() = R.id.storeDetailAddressSection

    override fun onStart() {
        super.onStart()

        // Subscribed before loadStore so that events produced by the load reach renderEvent, and
        // observed on the main thread because renderEvent touches views.
        presenter.eventObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event -> renderEvent(event) }
            .also { it.addTo(disposables) }

        presenter.loadStore(storeId)
    }

    override fun onStop() {
        // Detaches the presenter before the subscription is cleared.
        presenter.detach()
        disposables.clear()
        super.onStop()
    }

    // region Rendering
    private fun renderStore(store: StoreDetails) {
        loadImage(ImageSource.DEFAULT, store.imageUrl())

        binding.storeDetailHybridBanner.isVisible = store.isHybrid

        // Blank unless city, state and postal code are all non-empty; with a null postal code, for
        // example, only the bold street line is shown, followed by an empty line break.
        val storeAddressLine2 = when {
            store.city.isNullOrEmpty() || store.state.isNullOrEmpty() || store.postalCode.isNullOrEmpty() -> ""
            else -> getString(R.string.address_line_2_format, store.city, store.state, store.postalCode)
        }
        // Html.fromHtml turns the markup into styled text, so the store address itself is read as
        // HTML too.
        val storeAddress = "<b>${store.address}</b><br/>$storeAddressLine2"
        binding.storeDetailAddress.text = Html.fromHtml(storeAddress)

        // Any nonzero value, such as 2.5f, is formatted with distance_miles and shown.
        if (distanceMiles == 0f) {
            binding.storeDetailDistance.gone()
        } else {
            binding.storeDetailDistance.text = getString(R.string.distance_miles, distanceMiles)
            binding.storeDetailDistance.show()
        }

        binding.storeDetailName.text = store.name
        // Both coordinates must be non-null; otherwise no map callback or directions listener is
        // set, and a listener from an earlier render stays in place.
        store.latitude?.toDouble()?.also { latitude ->
            store.longitude?.toDouble()?.also { longitude ->
                // initialize the map
                val mapFragment = childFragmentManager.findFragmentById(R.id.storeDetailMap) as SupportMapFragment
                // Both MapReadyCallback and DirectionsClickListener take longitude before
                // latitude.
                mapFragment.getMapAsync(MapReadyCallback(longitude, latitude, this, store))

                binding.storeDetailAddressSection.onClick(listener = DirectionsClickListener(longitude, latitude, this))
            }
        }

        // A missing phone gives an empty string, which removes the click listener; otherwise a tap
        // asks the presenter to dial, and it answers with showDialer.
        val storePhone = store.phone?.value ?: ""
        binding.storeDetailPhone.text = storePhone
        if (binding.storeDetailPhone.text.isNullOrEmpty()) {
            binding.storeDetailPhone.setOnClickListener(null)
        } else {
            binding.storeDetailPhone.setOnClickListener { presenter.dialPhone(storePhone) }
        }

        // Coming soon takes precedence over open; for example, a store flagged both open and
        // coming soon shows the coming-soon text.
        val openStatusText =
            when {
                store.isComingSoon -> R.string.store_locator_coming_soon
                store.isOpen -> R.string.store_locator_is_open
                else -> R.string.store_locator_is_closed
            }
        binding.storeDetailStoreHoursCompact.setText(openStatusText)
        // The closed color is used only when the store is neither open nor coming soon, so
        // coming-soon stores use the open color.
        val openStatusColor = if (!store.isOpen && !store.isComingSoon) R.color.store_closed else R.color.store_open
        binding.storeDetailStoreHoursCompact.setTextColorRes(openStatusColor)

        binding.storeDetailPermanentlyClosing.isVisible = store.isPermanentlyClosed
        // Today's weekday from the device's default calendar, passed with the hours.
        val dayOfWeek = Calendar.getInstance().dayOfWeek()
        binding.storeDetailStoreHours.updateHours(store.isOpen, store.hours, dayOfWeek)

        amenitiesAdapter.setAmenities(store.amenities)

        // Only a null postal code disables the ads button, while an empty one still enables it;
        // NoOpClickListener replaces any earlier handler.
        if (store.postalCode == null) {
            binding.storeDetailAds.isEnabled = false
            binding.storeDetailAds.onClick(listener = NoOpClickListener)
        } else {
            binding.storeDetailAds.isEnabled = true
            binding.storeDetailAds.onClick { presenter.onAdsClick(store) }
        }
    }

    /** Renders a [StoreDetailEvent]. */
    fun renderEvent(event: StoreDetailEvent) {
        // The flags are independent, so one event can set several, and they are applied in this
        // order; checkNotNull throws IllegalStateException when a flag is set without its payload.
        if (event.showRefreshing) {
            binding.storeDetailSwipeRefreshLayout.refreshWithEvent(checkNotNull(event.refreshing))
        }

        if (event.hideRefreshing) {
            binding.storeDetailSwipeRefreshLayout.isRefreshing = false
        }

        if (event.showLoadError) {
            showError(StoreDetailFailure.create())
        }

        // selectedStore is assigned before rendering.
        if (event.showStore) {
            val store = checkNotNull(event.store)
            selectedStore = store
            renderStore(store)
            onStoreRendered()
        }

        if (event.showDialer) {
            val phone = checkNotNull(event.phoneNumber)
            // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
            val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null))
            intent.safeStartActivity(requireContext(), getString(R.string.store_locator_call))
        }

        if (event.showDirections) {
            val latitude = checkNotNull(event.latitude).toDouble()
            val longitude = checkNotNull(event.longitude).toDouble()
            // For example, 30.25 and -97.75 give "google.navigation:q=30.25,-97.75".
            val navigateUri = Uri.parse("google.navigation:q=$latitude,$longitude")
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = navigateUri
            }
            intent.safeStartActivity(requireContext(), getString(R.string.store_locator_directions))
        }

        // Button text depends on whether the user already has a my-store, and the pin reverts to
        // the ordinary selected icon.
        if (event.showSetAsStore) {
            val setAsMyStore = binding.storeDetailSetAsStore
            setAsMyStore.show()
            setAsMyStore.isEnabled = true
            setAsMyStore.text = if (event.hasMyStore) getString(R.string.store_details_update_store) else getString(R.string.store_details_set_as_store)
            // Does nothing if no store has been shown yet.
            setAsMyStore.onClick {
                selectedStore?.also { store -> presenter.setAsMyStore(store) }
            }

            storeMarker?.setIcon(createMarkerIcon(isMyStore = false))
        }

        // Disabled with its listener removed, so this store cannot be set again, and the pin
        // switches to the my-store icon.
        if (event.showMyStore) {
            val setAsMyStore = binding.storeDetailSetAsStore
            setAsMyStore.show()
            setAsMyStore.isEnabled = false
            setAsMyStore.text = getString(R.string.store_details_my_store)
            setAsMyStore.setOnClickListener(null)
            storeMarker?.setIcon(createMarkerIcon(isMyStore = true))
        }

        if (event.expandHours) {
            binding.storeDetailHoursBorder.show()
            binding.storeDetailStoreHours.show()
            // -90 degrees marks the expanded state and 90 the collapsed one.
            binding.storeDetailStoreHoursChevron.rotation = -90f
        }

        if (event.collapseHours) {
            binding.storeDetailHoursBorder.gone()
            binding.storeDetailStoreHours.gone()
            binding.storeDetailStoreHoursChevron.rotation = 90f
        }
    }
    // endregion

    fun Calendar.dayOfWeek(): DayOfWeek {
        val day = when (get(Calendar.DAY_OF_WEEK)) {
            Calendar.SUNDAY -> DayOfWeek.SUNDAY
            Calendar.MONDAY -> DayOfWeek.MONDAY
            Calendar.TUESDAY -> DayOfWeek.TUESDAY
            Calendar.WEDNESDAY -> DayOfWeek.WEDNESDAY
            Calendar.THURSDAY -> DayOfWeek.THURSDAY
            Calendar.FRIDAY -> DayOfWeek.FRIDAY
            Calendar.SATURDAY -> DayOfWeek.SATURDAY
            else -> throw IllegalStateException("Unknown calendar day of week: ${get(Calendar.DAY_OF_WEEK)}")
        }
        return day
    }

    /**
     * setAmenities copies the given list into its own, so later changes to the caller's list do
     * not show until the next call, and notifyDataSetChanged rebinds every row.
     */
    private inner class AmenitiesAdapter : RecyclerView.Adapter<AmenityViewHolder>() {
        private val amenities: MutableList<Amenity> = mutableListOf()

        fun setAmenities(amenities: List<Amenity>) {
            this.amenities.clear()
            this.amenities.addAll(amenities)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = amenities.size

        override fun onBindViewHolder(holder: AmenityViewHolder, position: Int) {
            holder.bindAmenity(amenities[position])
            // Keeps each bound holder out of the recycled pool.
            holder.setIsRecyclable(false)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AmenityViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ItemStoreDetailAmenityBinding.inflate(inflater, parent, false)
            return AmenityViewHolder(binding)
        }
    }

    private class AmenityViewHolder(private val binding: ItemStoreDetailAmenityBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindAmenity(amenity: Amenity) {
            // Amenity rows are display-only.
            itemView.setClickable(false)
            bindAmenityIcon(amenity)
            binding.storeDetailAmenityName.text = amenity.name
        }

        /**
         * Without an icon the bundled fallback is shown; with one, a drawable whose name matches
         * iconName is preferred, since getIdentifier returns 0 when none matches, and only then is
         * the icon fetched by URL for the screen density.
         */
        fun bindAmenityIcon(amenity: Amenity) {
            val root = binding.root
            if (amenity.hasIcon()) {
                // prefer a bundled drawable, fall back to loading the icon remotely
                val iconResId = root.context.resources.getIdentifier(
                    amenity.iconName,
                    "drawable",
                    root.context.packageName,
                )

                if (iconResId != 0) {
                    binding.storeDetailAmenityIcon.setImageResource(iconResId)
                } else {
                    val iconUrl = amenity.iconUrl(root.context.screenDensity())
                    ImageLoader.load(binding.storeDetailAmenityIcon, iconUrl, true, AmenityImageConfigurator)
                }
            } else {
                binding.storeDetailAmenityIcon.setImageDrawable(ContextCompat.getDrawable(root.context, R.drawable.ic_amenity_fallback))
            }
        }

        /**
         * Shows a spinner while the remote icon loads and the fallback drawable if the load fails.
         */
        private object AmenityImageConfigurator : (ImageRequest.Builder) -> Unit {
            override fun invoke(builder: ImageRequest.Builder) {
                builder.placeholder(R.drawable.rotating_spinner)
                builder.error(R.drawable.ic_amenity_fallback)
            }
        }
    }

    /**
     * An empty handler that overwrites a previous ads click listener when the postal code is null.
     */
    private object NoOpClickListener : (View) -> Unit {
        override operator fun invoke(view: View) {
        }
    }

    /**
     * A tap asks the presenter for directions with latitude first; the presenter answers with
     * showDirections.
     */
    private class DirectionsClickListener(
        private val longitude: Double,
        private val latitude: Double,
        private val fragment: StoreDetailFragment,
    ) : (View) -> Unit {
        override operator fun invoke(view: View) {
            fragment.presenter.openDirections(latitude, longitude)
        }
    }

    private class MapReadyCallback(
        private val longitude: Double,
        private val latitude: Double,
        private val fragment: StoreDetailFragment,
        private val store: StoreDetails,
    ) : OnMapReadyCallback {
        /**
         * Caps zoom at 17, adds the pin titled with the address, records it as storeMarker and
         * frames the camera on the store.
         */
        override fun onMapReady(map: GoogleMap) {
            map.setMaxZoomPreference(17f)
            val marker = MarkerOptions()
                .position(LatLng(latitude, longitude))
                .icon(fragment.createMarkerIcon(store.isMyStore))
            map.addMarker(marker)?.also { newMarker ->
                newMarker.setTitle(store.address)
                fragment.storeMarker = newMarker
            }

            val latLngBuilder = LatLngBounds.Builder()
            latLngBuilder.include(LatLng(latitude, longitude))
            // Bounds of one point have no extent, so the camera zooms in as far as allowed, which
            // the 17f cap above limits; padding is 1 pixel.
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBuilder.build(), 1))

            map.setMapStyle(MapStyleOptions.loadRawResourceStyle(fragment.context, R.raw.map_style))
        }
    }

    /**
     * Decodes both pin bitmaps on each call and returns the my-store pin when isMyStore is true,
     * else the selected pin; it reads resources, so the fragment must be attached.
     */
    fun createMarkerIcon(isMyStore: Boolean): BitmapDescriptor {
        val selectedIconBitmap = resources.bitmapFromDrawable(R.drawable.ic_map_pin_clicked)
        val favoriteIconBitmap = resources.bitmapFromDrawable(R.drawable.ic_map_pin_my_store)
        return if (isMyStore) {
            BitmapDescriptorFactory.fromBitmap(favoriteIconBitmap)
        } else {
            BitmapDescriptorFactory.fromBitmap(selectedIconBitmap)
        }
    }
}
