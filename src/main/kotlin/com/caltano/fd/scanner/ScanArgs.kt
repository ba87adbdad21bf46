/*
 * Round-trips the scanned code through a Bundle under sourceId. fromBundle fails fast with an
 * IllegalStateException when the key is missing.
 */
package com.caltano.fd.scanner

import android.os.Bundle
import androidx.navigation.NavArgs

/** The Safe-Args arguments of the scan list: the scanned code whose matching offers it shows. */
data class ScanArgs(val sourceId: String) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putString("sourceId", sourceId) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ScanArgs =
            ScanArgs(checkNotNull(bundle.getString("sourceId")) { "Required argument sourceId is missing" })
    }
}
