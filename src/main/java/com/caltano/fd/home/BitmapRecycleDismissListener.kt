package com.caltano.fd.home

import android.content.DialogInterface
import android.graphics.Bitmap
import kotlin.jvm.internal.Ref

/**
 * This is the listener/callback that is invoked once a dialog has been dismissed.
 */
internal class BitmapRecycleDismissListener(private val bitmapRef: Ref.ObjectRef<Bitmap>) : DialogInterface.OnDismissListener {
    /**
     * Once the item sheet has been dismissed, then we recycle the bitmap and clear the reference.
     *
     * @param dialog may be BottomSheetDialog instance.
     */
    override fun onDismiss(dialog: DialogInterface) {
        // Recycling and nulling the shared ref leaves a later show nothing to recycle; a second
        // dismiss does nothing.
        bitmapRef.element?.recycle()
        bitmapRef.element = null
    }
}
