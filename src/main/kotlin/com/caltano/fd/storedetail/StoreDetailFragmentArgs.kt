/*
 * Carries the store details screen's navigation arguments and reads them back from the Bundle the
 * navigation component passes.
 */
package com.caltano.fd.storedetail

import android.os.Bundle
import androidx.navigation.NavArgs

/** The store details' arguments (Safe-Args, written by hand): the store and its distance (0 when unknown). */
class StoreDetailFragmentArgs(private val storeId: String, private val distanceMiles: Float) : NavArgs {
    fun storeId(): String = storeId

    fun distanceMiles(): Float = distanceMiles

    companion object {
        /**
         * A Bundle without storeId fails with IllegalStateException from checkNotNull; a missing
         * distanceMiles reads as 0f.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            StoreDetailFragmentArgs(checkNotNull(bundle.getString("storeId")) { "storeId is required" }, bundle.getFloat("distanceMiles", 0f))
    }
}
