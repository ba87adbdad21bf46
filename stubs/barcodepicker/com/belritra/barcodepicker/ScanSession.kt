// Stand-in for the barcode-scanner SDK, which no registry serves: what one scan callback sees, the
// codes recognized since the last callback.
package com.belritra.barcodepicker

import com.belritra.recognition.Barcode

class ScanSession(codes: List<Barcode>) {
    private val codes = codes.toMutableList()

    val newlyRecognizedCodes: List<Barcode> get() = codes.toList()

    fun clear() = codes.clear()
}
