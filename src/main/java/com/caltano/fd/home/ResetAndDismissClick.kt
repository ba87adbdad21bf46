package com.caltano.fd.home

import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * Dialog button click that asks the presenter to reset and then dismisses the dialog.
 */
internal class ResetAndDismissClick(
        private val dialog: AlertDialog,
        private val activity: FDHomeActivity
) : (View) -> Unit {
    /**
     * Calls the presenter's reset and dismisses the dialog.
     *
     * @param view is the clicked view from the dialog.
     */
    override fun invoke(view: View) {
        // The presenter is reset before the dialog is dismissed; if reset throws, the dialog stays
        // open.
        activity.presenter.reset()
        dialog.dismiss()
    }
}
