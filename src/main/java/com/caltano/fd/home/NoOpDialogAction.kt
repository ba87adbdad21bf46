package com.caltano.fd.home

import android.content.DialogInterface

/**
 * Dialog callback that does nothing.
 */
internal object NoOpDialogAction : (DialogInterface) -> Unit {
    /**
     * We don't do anything for the action, as we have nothing to do.
     *
     * @param dialog is the associated dialog to the listener.
     */
    override fun invoke(dialog: DialogInterface) {
        // NOOP.
    }
}
