package com.caltano.fd.home

import android.content.DialogInterface
import com.familydollar.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import analytics.Analytics
import tracking.logScreenView

/**
 * This is the listener/callback that is invoked once the sheet has been shown to view.
 */
internal class SortSheetShowListener(private val activity: FDHomeActivity) : DialogInterface.OnShowListener {
    /**
     * After the sort sheet has been shown, we track the screen view.
     *
     * @param dialog must be BottomSheetDialog instance.
     */
    override fun onShow(dialog: DialogInterface) {
        // This fires on every show, so reopening the sheet logs another screen view; the class
        // name is fixed.
        Analytics.logScreenView(
                activity.getString(R.string.offer_categories_sort_screen_name),
                BottomSheetDialog::class.java.name
        )
    }
}
