// Stand-in for the barcode-scanner SDK, which no registry serves: the licence call. It records the
// key it is given and nothing more (no licence is checked or pretended).
package com.belritra.barcodepicker

object BelritraLicense {
    /** The key last given to [setAppKey], null before. */
    var appKey: String? = null
        private set

    @JvmStatic
    fun setAppKey(key: String) {
        appKey = key
    }
}
