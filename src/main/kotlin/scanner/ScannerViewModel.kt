package scanner

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The scanner's view model: a scanned code leads to the offers that match it (the scan list, which
 * looks them up for the code, [ScanResult.sourceId]). Blank codes are dropped.
 */
class ScannerViewModel : ViewModel() {

    /** One scan's outcome: the code to list offers for, and where the scanner was opened from. */
    data class ScanResult(val sourceId: String, val scanSource: String?, val screen: String)

    private val results = MutableLiveData<ScanResult?>()

    /** The latest scan not yet followed; the screen clears it with [onScanResultHandled]. */
    val scanResult: LiveData<ScanResult?> get() = results

    /**
     * [searchTerm] is the code read; [networkId] and [siteId] name the ads network and site of the
     * screen that shows the result ([screen]), which takes them from its own settings.
     */
    fun onBarcodeScanned(networkId: String, siteId: String, screen: String, searchTerm: String, scanSource: String?) {
        val code = searchTerm.trim()
        if (code.isEmpty()) return
        results.value = ScanResult(code, scanSource, screen)
    }

    fun onScanResultHandled() {
        results.value = null
    }
}
