package barcode

import loyalty.BarcodeSymbology

/** How a loyalty card's barcode is drawn: its symbology. */
data class BarcodeData(val symbology: BarcodeSymbology)

/** The format the barcode renderer draws. */
fun BarcodeData.format(): BarcodeSymbology = symbology
