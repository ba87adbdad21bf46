package com.caltano.fd.home

import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * Dialog button click that asks the presenter to clear and then dismisses the dialog.
 */
internal class ClearAndDismissClick(
        private val dialog: AlertDialog,
        private val activity: FDHomeActivity
) : (View) -> Unit {
    /**
     * Calls the presenter's clear and dismisses the dialog.
     *
     * @param view is the clicked view from the dialog.
     */
    override fun invoke(view: View) {
        // Clear runs before dismiss; if clear throws, the dialog stays open rather than closing
        // after a failed clear.
        activity.presenter.clear()
        dialog.dismiss()
    }
}
