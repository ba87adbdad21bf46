/*
 * Builds the NavDirections of the weekly-ad screen. A private Action pairs a nav-graph action id
 * with a ready-made argument Bundle, and the two companion factories fill it. The keys written
 * here must match the argument names the target destinations read.
 */
package com.caltano.fd.flyers

import android.os.Bundle
import androidx.navigation.NavDirections
import com.familydollar.R
import com.google.android.gms.maps.model.LatLng
import com.pq.prestoq.data.network.FlippFlyerInfo

/** The Safe-Args directions of the weekly-ad screen. */
class FlyerLandingFragmentDirections private constructor() {

    /**
     * Returns the very Bundle it was built with from every getArguments call.
     */
    private data class Action(private val actionId: Int, private val arguments: Bundle) : NavDirections {
        override fun getActionId(): Int = actionId

        override fun getArguments(): Bundle = arguments
    }

    companion object {
        /** The storefront viewer with [flyers], [flyerId] shown first. */
        fun actionToFlyerDetail(storeAddress: String, flyers: Array<FlippFlyerInfo>, flyerId: String): NavDirections =
            Action(R.id.flyerLandingToStorefront, Bundle().apply {
                putString("storeAddress", storeAddress)
                // The array goes in as a Serializable, so its FlippFlyerInfo elements must be
                // serializable whenever the Bundle is written out.
                putSerializable("categories", flyers)
                putString("flyerRun", flyerId)
            })

        /** The details of the store [storeId]; without one, the store search (at [location] when given). */
        fun actionToStoreDetails(location: LatLng?, storeId: String?): NavDirections =
            if (storeId != null) {
                Action(R.id.flyerLandingToStoreDetails, Bundle().apply { putString("storeId", storeId) })
            } else {
                // location may be null, and the store search then receives a null location.
                Action(R.id.actionToStoreSearch, Bundle().apply { putParcelable("location", location) })
            }
    }
}
