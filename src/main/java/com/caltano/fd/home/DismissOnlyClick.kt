package com.caltano.fd.home

import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * Dialog button click that only dismisses the dialog.
 */
internal class DismissOnlyClick(private val dialog: AlertDialog) : (View) -> Unit {
    /**
     * Dismisses the dialog.
     *
     * @param view is the clicked view from the dialog.
     */
    override fun invoke(view: View) {
        // The clicked view is ignored; any button wired here closes the same dialog.
        dialog.dismiss()
    }
}
