/*
 * Carries the slot-machine activity's extras through a Bundle. items is required, while sessionId
 * and customerId may be null.
 */
package com.caltano.fd.smartspin

import android.os.Bundle
import androidx.navigation.NavArgs

/** The extras of SmartSpinActivity: the remaining spins, the game session and the customer. */
class SmartSpinActivityArgs(
    val items: Array<String>,
    val sessionId: String? = null,
    val customerId: String? = null,
) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply {
        putStringArray("items", items)
        putString("sessionId", sessionId)
        putString("customerId", customerId)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SmartSpinActivityArgs {
            // Sets the class loader before any read, so the Bundle can unparcel its contents with
            // the app's classes.
            bundle.classLoader = SmartSpinActivityArgs::class.java.classLoader
            // A missing items array throws IllegalArgumentException through requireNotNull.
            val items = requireNotNull(bundle.getStringArray("items")) { "Required argument \"items\" is missing" }
            return SmartSpinActivityArgs(items, bundle.getString("sessionId"), bundle.getString("customerId"))
        }
    }
}
