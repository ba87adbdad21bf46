/*
 * Reads the storefront viewer's arguments from a bundle and builds the direction that leaves the
 * viewer.
 */
package com.caltano.fd.flipp

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import com.familydollar.R
import com.pq.prestoq.data.network.FlippFlyerInfo

/** The arguments of the storefront viewer (nav_main.xml's flippStorefrontFragment). */
data class FlippStorefrontArgs(
    val storeId: String?,
    val sourceName: String,
    val flyerRun: String?,
    val categories: Array<FlippFlyerInfo>?,
) : NavArgs {
    companion object {
        /**
         * A missing sourceName becomes an empty string and a missing array gives null; any element
         * that is not a FlippFlyerInfo throws ClassCastException.
         */
        @Suppress("UNCHECKED_CAST")
        fun from(bundle: Bundle): FlippStorefrontArgs = FlippStorefrontArgs(
            bundle.getString("storeId"),
            bundle.getString("sourceName") ?: "",
            bundle.getString("flyerRun"),
            (bundle.getSerializable("categories") as Array<*>?)?.map { it as FlippFlyerInfo }?.toTypedArray(),
        )
    }
}

/**
 * Holds only the exit action, which carries no arguments.
 */
class FlippStorefrontDirections private constructor() {
    companion object {
        /** Leaves the viewer (pops it). */
        fun actionExit(): NavDirections = ActionOnlyNavDirections(R.id.flippStorefrontExit)
    }
}
