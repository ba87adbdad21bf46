/*
 * Renders a text value as a black-and-white barcode bitmap using ZXing.
 */
package lib.extensions.graphics

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import loyalty.BarcodeSymbology

/**
 * Draws [value] as a barcode of [format], at least [width]×[height] pixels (the barcode's own
 * size when larger), black on white; [quietZone] keeps the format's margin around it.
 */
fun createBarcodeBitmap(
    context: Context,
    value: String,
    format: BarcodeSymbology,
    width: Int,
    height: Int,
    quietZone: Boolean
): Bitmap? {
    // Empty hints let ZXing use the format's default margin; MARGIN 0 drops it so the bars reach
    // the edges.
    val hints = if (quietZone) emptyMap() else mapOf(EncodeHintType.MARGIN to 0)
    // The symbology's name must match a ZXing BarcodeFormat name, since valueOf throws on any
    // other; encoding errors are not caught here.
    val matrix = MultiFormatWriter().encode(value, BarcodeFormat.valueOf(format.name), width, height, hints)
    // Pixels go row by row: index i is column i % width and row i / width, so in a 300-wide matrix
    // index 650 is x 50, y 2.
    val pixels = IntArray(matrix.width * matrix.height) { matrix.get(it % matrix.width, it / matrix.width).let { on -> if (on) Color.BLACK else Color.WHITE } }
    return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
}
