// Stand-in for the barcode-scanner SDK, which no registry serves: the recognized code that a
// ScanSession hands on (its data and symbology), and the symbology constants the app enables.
package com.belritra.recognition

class Barcode(val data: String, val symbology: Int) {
    companion object {
        const val SYMBOLOGY_EAN13 = 1
        const val SYMBOLOGY_EAN8 = 2
        const val SYMBOLOGY_UPCA = 3
        const val SYMBOLOGY_DATA_MATRIX = 4
        const val SYMBOLOGY_QR = 5
        const val SYMBOLOGY_CODE39 = 6
        const val SYMBOLOGY_CODE128 = 7
        const val SYMBOLOGY_UPCE = 8
        const val SYMBOLOGY_GS1_DATABAR = 9
    }
}
