package com.caltano.fd.home

import android.content.DialogInterface
import analytics.Analytics
import tracking.trackScreen

/**
 * This is the listener/callback that is invoked once the sheet has been shown to view.
 *
 * The [title] is passed to the tracking call.
 */
internal class TitledSheetShowListener(private val title: String) : DialogInterface.OnShowListener {
    /**
     * After the sheet has been shown, we track it with its title.
     *
     * @param dialog the dialog that was shown.
     */
    override fun onShow(dialog: DialogInterface) {
        // The title is fixed at construction, so each show of the sheet tracks the same screen
        // name again.
        Analytics.trackScreen(title)
    }
}
