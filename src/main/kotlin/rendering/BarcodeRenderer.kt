/*
 * Wraps the bitmap builder so a value the chosen symbology cannot encode gives null instead of an
 * exception.
 */
package rendering

import android.content.Context
import android.graphics.Bitmap
import lib.extensions.graphics.createBarcodeBitmap
import loyalty.BarcodeSymbology

/** Draws a barcode bitmap; a value the format cannot encode gives null. */
object BarcodeRenderer {
    fun render(context: Context, value: String, format: BarcodeSymbology, width: Int, height: Int, quietZone: Boolean): Bitmap? =
        try {
            createBarcodeBitmap(context, value, format, width, height, quietZone)
        } catch (e: IllegalArgumentException) {
            // Only IllegalArgumentException becomes null; any other failure still propagates.
            null
        }
}
