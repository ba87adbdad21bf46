/*
 * Searches for nearby stores. A typed query, or on first show the subclass's query or starting
 * place, goes to the store source, and each answer replaces the results list that both the list
 * adapter and the map markers read. The map arrives asynchronously from its child fragment; when
 * ready, it draws the current results and sends marker taps, matched by tag, down the same
 * selection path as list taps. Each search clears the last, so one runs at a time. View teardown
 * clears the search and drops the binding, while the results stay with the fragment so a recreated
 * view shows them again.
 */
package storedirectory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.caltano.fd.data.stores.StoreDataSource
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlNearbyStoreData
import com.caltano.framework.app.android.BaseFragment
import com.familydollar.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import databinding.ItemStoreSearchBinding
import databinding.StoreSearchBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.koin.android.ext.android.inject
import rx.addTo

/**
 * The store search: a query (city, state, ZIP) or the place handed over ([initialLocation]) gives the nearby stores,
 * listed nearest first and marked on the map (markers tagged by store id); a store, tapped in the list or on the map,
 * is handed to [onStoreSelected] with its distance.
 */
abstract class BaseStoreSearchFragment : BaseFragment() {
    abstract val screenName: String

    private val stores: StoreDataSource by inject()
    private val disposables = CompositeDisposable()
    private val adapter = StoresAdapter()
    private var binding: StoreSearchBinding? = null
    /**
     * Kept across view recreation; the adapter, the markers and marker taps all read it.
     */
    private var results: List<GraphqlNearbyStoreData> = emptyList()

    open fun initialLocation(): LatLng? = null

    open fun searchQuery(): String = ""

    /**
     * Called with a null region, after the list and search controls are wired.
     */
    open fun setupBinding(binding: StoreSearchBinding, region: String?) = Unit

    open fun navigateToMap() = Unit

    /** A store was picked; [zoomLevel] carries its distance in miles, which its details show. */
    open fun onStoreSelected(storeId: String, zoomLevel: Float?) = Unit

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = StoreSearchBinding.inflate(inflater, container, false).also { binding = it }
        binding.storeSearchList.layoutManager = LinearLayoutManager(inflater.context)
        binding.storeSearchList.adapter = adapter
        binding.storeSearchButton.setOnClickListener { search(binding.storeSearchQuery.text.toString(), null) }
        // The keyboard's search action runs a search and consumes the event; other actions return
        // false so default handling goes on.
        binding.storeSearchQuery.setOnEditorActionListener { view, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) search(view.text.toString(), null) }
        }
        setupBinding(binding, null)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (childFragmentManager.findFragmentById(R.id.storeSearchMapFragment) as? SupportMapFragment)?.getMapAsync { map ->
            binding?.storeSearchMap?.setMap(map)
            // Returning true consumes the tap so the map's own marker handling does not run; a tag
            // not among the results selects nothing.
            map.setOnMarkerClickListener { marker ->
                results.find { it.store.storeId == marker.tag }?.let(::select)
                true
            }
            // Draws results already there, since a search may answer before the map is ready.
            binding?.let(::showOnMap)
        }
        val query = searchQuery()
        binding?.storeSearchQuery?.setText(query)
        // A view made again (back from a store) lists the stores it had, under the text its field gets back.
        if (results.isNotEmpty()) return
        // A non-blank query wins over the starting place; with neither, nothing is searched.
        if (query.isNotBlank()) search(query, null) else initialLocation()?.let { search(null, it) }
    }

    override fun onDestroyView() {
        disposables.clear()
        binding = null
        super.onDestroyView()
    }

    private fun search(query: String?, location: LatLng?) {
        // Disposing the earlier search keeps an older answer from overwriting this one.
        disposables.clear()
        // A failed search is shown as an empty result, which shows the empty message and clears
        // the markers.
        stores.nearbyStores(query, location?.latitude, location?.longitude)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ show(it) }, { show(emptyList()) })
            .addTo(disposables)
    }

    private fun show(nearby: List<GraphqlNearbyStoreData>) {
        // An answer arriving after the view is gone is dropped without touching results.
        val binding = binding ?: return
        results = nearby
        adapter.notifyDataSetChanged()
        binding.storeSearchEmpty.visibility = if (nearby.isEmpty()) View.VISIBLE else View.GONE
        showOnMap(binding)
    }

    /** One marker per store, tagged with its id, and the camera over them all. */
    private fun showOnMap(binding: StoreSearchBinding) {
        val map = binding.storeSearchMap
        // Cleared first so markers of earlier results do not stay; with no results the camera is
        // left where it is.
        map.clearMarkers()
        if (results.isEmpty()) return
        val bounds = LatLngBounds.Builder()
        results.forEach { nearby ->
            val position = LatLng(nearby.store.latitudeDouble, nearby.store.longitudeDouble)
            bounds.include(position)
            map.addMarker(MarkerOptions().position(position), nearby.store.storeId, nearby.store.primaryDetails.name)
        }
        // Four times the default spacing: 16 px of spacing gives 64 px of padding around the
        // bounds.
        val padding = resources.getDimensionPixelSize(R.dimen.store_details_default_spacing) * 4
        map.moveCamera({ CameraUpdateFactory.newLatLngBounds(bounds.build(), padding) })
    }

    /**
     * The store's searchDistance is passed in the zoomLevel slot as a Float.
     */
    private fun select(nearby: GraphqlNearbyStoreData) = onStoreSelected(nearby.store.storeId, nearby.searchDistance.toFloat())

    /**
     * Inner so it reads the fragment's results and select; notifyDataSetChanged in show is its
     * only refresh.
     */
    private inner class StoresAdapter : RecyclerView.Adapter<StoreHolder>() {
        override fun getItemCount() = results.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            StoreHolder(ItemStoreSearchBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: StoreHolder, position: Int) {
            val nearby = results[position]
            val store = nearby.store
            holder.binding.storeSearchItemName.text = store.primaryDetails.name
            holder.binding.storeSearchItemAddress.text =
                getString(R.string.address_line_2_format, store.address1, store.city, store.state)
            holder.binding.storeSearchItemDistance.text = getString(R.string.distance_miles, nearby.searchDistance.toFloat())
            holder.binding.root.setOnClickListener { select(nearby) }
        }
    }

    private class StoreHolder(val binding: ItemStoreSearchBinding) : RecyclerView.ViewHolder(binding.root)
}
