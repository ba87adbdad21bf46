// Stand-in for the barcode-scanner SDK, which no registry serves: the picker's scan callback.
package com.belritra.barcodepicker

fun interface OnScanListener {
    fun didScan(session: ScanSession?)
}
