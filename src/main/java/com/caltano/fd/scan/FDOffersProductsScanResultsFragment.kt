/*
 * Scan-results screen that reuses the offer-details fragment but, as soon as its view is created,
 * navigates onward through the generated scan-results action, so its own content is never shown.
 */
package com.caltano.fd.scan

import android.view.View
import com.familydollar.R
import com.caltano.fd.products.FDProductOfferDetailsFragment
import navigation.FDOffersProductsScanResultsFragmentDirections

class FDOffersProductsScanResultsFragment : FDProductOfferDetailsFragment() {

    override fun onViewCreated(view: View) {
        val action = FDOffersProductsScanResultsFragmentDirections.actionFromScanResults()
        navigate(action)
    }

    override fun getViewType(): Int {
        return 3
    }

    override fun getScreenName(): String {
        return getString(R.string.scan_results_screen_name)
    }
}
