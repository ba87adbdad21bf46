// Stand-in for the barcode-scanner SDK, which no registry serves: the picker's settings. Only the
// enabled symbologies change what the stand-in picker does (it has no camera, so the camera, hot
// spot and area settings are kept and not used).
package com.belritra.barcodepicker

import android.graphics.RectF

class ScanSettings private constructor() {
    private val enabled = mutableSetOf<Int>()

    fun setSymbologyEnabled(symbology: Int, enabled: Boolean) {
        if (enabled) this.enabled.add(symbology) else this.enabled.remove(symbology)
    }

    fun isSymbologyEnabled(symbology: Int): Boolean = symbology in enabled

    var cameraFacingPreference = 0
        private set
    var scanningHotSpotHeight = 0f
        private set
    var activeScanningArea: RectF? = null
        private set

    fun setCameraFacingPreference(facing: Int) {
        cameraFacingPreference = facing
    }

    fun setScanningHotSpotHeight(height: Float) {
        scanningHotSpotHeight = height
    }

    fun setScanningHotSpot(x: Float, y: Float) = Unit

    fun setActiveScanningArea(orientation: Int, area: RectF) {
        activeScanningArea = area
    }

    companion object {
        @JvmStatic
        fun create() = ScanSettings()
    }
}
