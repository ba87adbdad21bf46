/*
 * Offers list whose selection navigates to offer details by offer id and ignores the extra value;
 * asking it for its dialog throws AbstractMethodError.
 */
package com.caltano.fd.scan

import androidx.appcompat.app.AlertDialog
import navigation.ScanListFragmentDirections
import offers.OffersListFragment

class ScanListFragment : OffersListFragment() {

    override fun onOfferSelected(offerId: String, extra: String?) {
        val action = ScanListFragmentDirections.actionToOfferDetails(offerId)
        navigate(action)
    }

    // This screen provides no dialog of its own
    override fun buildAlertDialog(): AlertDialog {
        throw AbstractMethodError()
    }

}
