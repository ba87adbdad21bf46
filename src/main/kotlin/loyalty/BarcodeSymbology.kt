/*
 * Names barcode kinds after ZXing's formats and converts them to and from reply strings by name.
 */
package loyalty

/** The barcode kind of a loyalty card or an issued reward. */
enum class BarcodeSymbology {
    CODE_128, UPC_A, EAN_13, QR_CODE, PDF_417;

    companion object {
        /**
         * Also what fromSymbologyString falls back to, so an unknown name draws as CODE_128.
         */
        fun defaultSymbology(): BarcodeSymbology = CODE_128
    }
}

/** The reply's form of this symbology (its name). */
fun BarcodeSymbology.toSymbologyString(): String = name

/** The symbology named [s]; an unknown name reads as the default one. */
fun BarcodeSymbology.Companion.fromSymbologyString(s: String): BarcodeSymbology =
    BarcodeSymbology.entries.firstOrNull { it.name == s } ?: defaultSymbology()
