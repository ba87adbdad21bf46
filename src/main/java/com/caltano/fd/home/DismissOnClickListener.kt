package com.caltano.fd.home

import android.content.DialogInterface

/**
 * This is some listener that just performs a simple dismiss action.
 */
internal object DismissOnClickListener : DialogInterface.OnClickListener {
    /**
     * This performs the dismiss action for the specific item clicked.
     *
     * @param dialog that is being shown.
     * @param which button clicked.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        // The which argument is ignored, so positive, negative and neutral buttons all just
        // dismiss.
        dialog.dismiss()
    }
}
