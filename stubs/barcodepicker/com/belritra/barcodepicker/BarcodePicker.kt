// Stand-in for the barcode-scanner SDK, which no registry serves: the picker view. It has no camera:
// a test (or the start example) hands it a code with [scan]; while it is scanning and the code's
// symbology is enabled, it tells its OnScanListener, as the SDK does on a recognized code.
package com.belritra.barcodepicker

import android.content.Context
import android.widget.FrameLayout
import com.belritra.recognition.Barcode

class BarcodePicker(context: Context?) : FrameLayout(checkNotNull(context)) {
    private var listener: OnScanListener? = null
    private var settings: ScanSettings? = null

    /** Whether codes handed to [scan] reach the listener: after [startScanning], until paused. */
    var isScanning = false
        private set

    val overlayView = OverlayView()

    class OverlayView {
        fun setViewfinderDimension(width: Float, height: Float, landscapeWidth: Float, landscapeHeight: Float) = Unit
    }

    fun setAutoFocusOnTapEnabled(enabled: Boolean) = Unit

    fun setOnScanListener(listener: OnScanListener) {
        this.listener = listener
    }

    /** Takes [settings] and then runs [whenApplied] on the main thread, as the SDK does. */
    fun applyScanSettings(settings: ScanSettings, whenApplied: Runnable) {
        this.settings = settings
        post(whenApplied)
    }

    fun startScanning() {
        isScanning = true
    }

    fun pauseScanning() {
        isScanning = false
    }

    fun resumeScanning() {
        isScanning = true
    }

    /**
     * Hands on a code as if the camera had read it; returns whether the listener was told (the
     * picker scans and the symbology is enabled).
     */
    fun scan(data: String, symbology: Int = Barcode.SYMBOLOGY_UPCA): Boolean {
        if (!isScanning || settings?.isSymbologyEnabled(symbology) != true) return false
        listener?.didScan(ScanSession(listOf(Barcode(data, symbology))))
        return true
    }
}
