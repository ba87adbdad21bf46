package com.caltano.fd.home

import android.content.DialogInterface

/**
 * Dialog callback that does nothing.
 */
internal object NoOpDialogCallback : (DialogInterface) -> Unit {
    /**
     * We don't do anything for the callback, as we have nothing to pass back.
     *
     * @param dialog is the associated dialog to the listener.
     */
    override fun invoke(dialog: DialogInterface) {
        // NOOP.
    }
}
