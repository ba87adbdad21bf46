/*
 * Landing screen that turns the base fragment's flyer and store selections into navigation actions
 * and reads its screen name from resources on attach.
 */
package com.caltano.fd.flyers

import android.content.Context
import com.familydollar.R
import com.google.android.gms.maps.model.LatLng
import flyerlist.FlyerListItem
import flyers.FDFlyerLandingFragmentDirections
import landing.BaseFlyerLandingFragment
import stores.Store

class FDFlyerLandingFragment : BaseFlyerLandingFragment() {
    private lateinit var _screeName: String

    override fun showFlyer(flyer: FlyerListItem.FlyerRow) {
        // The row's source travels with the flyer's id, name, category and publisher.
        navigate(FDFlyerLandingFragmentDirections.actionToFlyer(flyer.flyer.id,
            flyer.flyer.name,
            flyer.flyer.category,
            flyer.source,
            flyer.flyer.publisher)
        )
    }

    override fun onStoreSelected(store: Store?) {
        // A null store gives null for both arguments, and a store without coordinates gives a null
        // LatLng; a pair (a, b) becomes LatLng(a, b).
        navigate(FDFlyerLandingFragmentDirections.actionToStore(store?.coordinates?.let { LatLng(it.first, it.second) }, store?.id))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        _screeName = getString(R.string.landing_fragment_screen_name)
    }

    override fun getScreenName(): String = _screeName
}
