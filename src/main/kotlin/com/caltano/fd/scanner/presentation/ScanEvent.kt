/*
 * Describes the scan list's events. Flags say what to change, and message, offer and
 * quantityUpdate carry data that matters only when their matching flag is set.
 */
package com.caltano.fd.scanner.presentation

import com.caltano.fd.deals.CouponModel

/** One update of the scan list; the screen acts on every flag set, in its order. */
data class ScanEvent(
    val showMessage: Boolean = false,
    val message: String? = null,
    val showLoading: Boolean = false,
    val hideLoading: Boolean = false,
    val clearOffers: Boolean = false,
    val addOffer: Boolean = false,
    val offer: CouponModel? = null,
    val showNoInternet: Boolean = false,
    val showGenericError: Boolean = false,
    val showAlert: Boolean = false,
    val updateQuantity: Boolean = false,
    val quantityUpdate: QuantityUpdate? = null,
) {
    data class QuantityUpdate(val offerId: String, val quantity: Int)
}
