/*
 * Supplies the title and message string resources shown when the store details cannot load;
 * instances come only from create, because the constructor is private.
 */
package com.caltano.fd.storedetail

import com.caltano.framework.Failure
import com.familydollar.R

/** The store could not be loaded. */
class StoreDetailFailure private constructor() : Failure {
    override val title: Int get() = R.string.store_details_load_error_title
    override val message: Int get() = R.string.store_details_load_error_message

    companion object {
        fun create() = StoreDetailFailure()
    }
}
