package com.caltano.fd.home

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.familydollar.R

/** The actions of the home screen (Safe-Args, written by hand). */
class HomeFragmentDirections private constructor() {
    companion object {
        /** "View all coupons": all offers, the offer categories. */
        @JvmStatic
        fun actionToAllOffers(): NavDirections = ActionOnlyNavDirections(R.id.homeToAllOffers)
    }
}
