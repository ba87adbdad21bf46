/*
 * Runs the barcode camera for the scanner screen. setupScanner registers the license and enables
 * nine symbologies once per view, then hands the settings to startScanner, which creates the
 * BarcodePicker on first use, attaches it to the binding's container and starts scanning. onPause
 * and onResume pause and resume the picker and keep scanEnabled in step. Each scan pauses the
 * picker and sends the first new code to scannerViewModel. setBinding has to run before the picker
 * is created, or the picker is never added to a container.
 */
package com.caltano.fd.scan

import android.graphics.RectF
import com.familydollar.R
import com.belritra.barcodepicker.BarcodePicker
import com.belritra.barcodepicker.OnScanListener
import com.belritra.barcodepicker.ScanSession
import com.belritra.barcodepicker.ScanSettings
import com.belritra.barcodepicker.BelritraLicense
import com.belritra.recognition.Barcode
import navigation.FDScannerFragmentArgs
import navigation.FDScannerFragmentDirections
import scanner.BaseScannerFragment
import scannerui.ScannerBinding

class FDScannerFragment : BaseScannerFragment(), OnScanListener {

    /**
     * Created on first use in startScanner and set to null in onDestroyView, so each new view
     * builds its own picker.
     */
    private var barcodePicker: BarcodePicker? = null

    private var binding: ScannerBinding? = null

    /**
     * Keeps setupScanner to one license and settings pass per view; onDestroyView resets it so a
     * recreated view sets up again.
     */
    private var licenseApplied = false
    /**
     * Set false by pauseScanner and true by resumeScanner; read through isScanEnabled.
     */
    private var scanEnabled = true

    /**
     * Parsed from the fragment arguments on first access; error() throws IllegalStateException if
     * the fragment was started without arguments.
     */
    private val args: FDScannerFragmentArgs by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.let { FDScannerFragmentArgs.fromBundle(it) } ?: error("Must start with FDScannerFragmentArgs")
    }

    override val scanSource: String?
        get() = args.source

    private fun startScanner(settings: ScanSettings, runnable: Runnable) {
        // These settings are applied to the caller's settings before the picker receives them, so
        // they override any earlier values for the same options.
        settings.setCameraFacingPreference(0)
        settings.setScanningHotSpotHeight(0.4f)
        settings.setScanningHotSpot(0.5f, 0.25f)
        settings.setActiveScanningArea(1, RectF(0.05f, 0.1f, 0.95f, 0.4f))

        // Only the first call builds a picker, so later calls do not add a second view to the
        // container.
        if (barcodePicker == null) {
            BarcodePicker(activity).apply {
                this.setAutoFocusOnTapEnabled(true)
                this.overlayView.setViewfinderDimension(0.9f, 0.2f, 0.9f, 0.2f)
                // Index 0 puts the picker first among the container's children, so it is drawn
                // behind any overlays already in it.
                binding?.scannerContainer?.addView(this, 0)
                setOnScanListener(this@FDScannerFragment)
                barcodePicker = this
            }
        }
        barcodePicker?.apply {
            applyScanSettings(settings, runnable)
            startScanning()
        }
    }

    override fun onPause() {
        super.onPause()
        pauseScanner()
    }

    override fun onResume() {
        super.onResume()
        resumeScanner()
    }

    override fun setupScanner() {
        if (!licenseApplied) {
            licenseApplied = true
            BelritraLicense.setAppKey("YOUR_BELRITRA_LICENSE_KEY")
            val settings = ScanSettings.create().apply {
                for (symbology in intArrayOf(
                    Barcode.SYMBOLOGY_EAN13,
                    Barcode.SYMBOLOGY_EAN8,
                    Barcode.SYMBOLOGY_UPCA,
                    Barcode.SYMBOLOGY_DATA_MATRIX,
                    Barcode.SYMBOLOGY_QR,
                    Barcode.SYMBOLOGY_CODE39,
                    Barcode.SYMBOLOGY_CODE128,
                    Barcode.SYMBOLOGY_UPCE,
                    Barcode.SYMBOLOGY_GS1_DATABAR
                )) {
                    setSymbologyEnabled(symbology, true)
                }
            }

            startScanner(settings, Runnable {
                // The scanner is reported active only while this fragment is not hidden.
                val togglePref = !isHidden
                scannerHost().setScannerActive(togglePref)
            })
        }
    }

    override fun pauseScanner() {
        barcodePicker?.pauseScanning()
        scanEnabled = false
    }

    override fun didScan(session: ScanSession?) {
        // The picker is paused before the result is handled, so it stops scanning until
        // resumeScanner is called.
        barcodePicker?.pauseScanning()
        // Only the first newly recognized code is used
        val searchTerm = session?.newlyRecognizedCodes?.map { it.data }?.firstOrNull()
        session?.clear()
        if (searchTerm != null) {
            scannerViewModel.onBarcodeScanned(
                getString(R.string.swiftly_ads_network_id),
                getString(R.string.swiftly_ads_site_id),
                "Scan_Results",
                searchTerm,
                scanSource
            )
        }
    }

    override fun resumeScanner() {
        scanEnabled = true
        barcodePicker?.resumeScanning()
    }

    override fun onDestroyView() {
        barcodePicker = null
        binding = null
        // Reset together with the two nulls above so that the next view's setupScanner builds and
        // attaches a fresh picker.
        licenseApplied = false
        super.onDestroyView()
    }

    override fun openManualEntry() {
        navigate(FDScannerFragmentDirections.actionToManualEntry())
    }

    override fun openProduct(productId: String) {
        navigate(FDScannerFragmentDirections.actionToProductDetails(productId))
    }

    override val isScanEnabled: Boolean
        get() = scanEnabled

    override fun setBinding(binding: ScannerBinding) {
        // startScanner reads this binding's scannerContainer when it creates the picker.
        this.binding = binding
    }

    companion object Helpers

}
