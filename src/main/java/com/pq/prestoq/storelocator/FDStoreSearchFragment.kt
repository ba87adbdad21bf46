/*
 * Configures store search: the start location and query come from the navigation arguments, and
 * binding only makes the search bar container transparent. It routes to the map or to a selected
 * store's details.
 */
package com.pq.prestoq.storelocator

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.familydollar.R
import com.google.android.gms.maps.model.LatLng
import databinding.StoreSearchBinding
import navigation.StoreSearchArgs
import navigation.StoreSearchDirections
import storedirectory.BaseStoreSearchFragment

open class FDStoreSearchFragment : BaseStoreSearchFragment() {

    private val argsLazy: Lazy<StoreSearchArgs> = lazy(LazyThreadSafetyMode.NONE) {
        StoreSearchArgs.fromBundle(requireArguments())
    }

    private val args: StoreSearchArgs by argsLazy

    override val screenName: String
        get() = getString(R.string.swiftly_storedirectory_store_search_fragment_screen_name)

    override fun initialLocation(): LatLng? = args.location

    override fun searchQuery(): String = args.query

    override fun setupBinding(binding: StoreSearchBinding, region: String?) {
        resetBackground(binding)
    }

    override fun navigateToMap() {
        navigate(StoreSearchDirections.actionStoreMap())
    }

    override fun onStoreSelected(storeId: String, zoomLevel: Float?) {
        // A null zoom level is passed as 0.0f, because the details action takes a non-null Float.
        navigate(StoreSearchDirections.actionStoreDetails(storeId, zoomLevel ?: 0.0f))
    }

    companion object {

        /**
         * This lives in the companion, so it can be applied to a StoreSearchBinding without a
         * fragment instance.
         */
        fun resetBackground(binding: StoreSearchBinding) {
            binding.searchBarContainer.setBackground(ColorDrawable(Color.TRANSPARENT))
        }
    }
}
