/*
 * Turns a scanned code into one pending navigation result. onBarcodeScanned trims the code and
 * asks the product source for it, and the answer, or its failure, is posted on the main thread to
 * scanResult. The screen follows the posted result and then calls onScanResultHandled, which
 * clears it. Every lookup's subscription sits in one CompositeDisposable that is cleared with the
 * view model.
 */
package scanner

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.caltano.fd.data.products.ProductDetailsDataSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The scanner's view model: a scanned code is looked up among the products. An item with offers,
 * an unknown item, or a failed lookup leads to the offers that match the code (the scan list, which
 * looks them up for the code, [ScanResult.sourceId]); a known item without offers leads to its
 * product ([ScanResult.productId]). Blank codes are dropped.
 */
class ScannerViewModel(private val products: ProductDetailsDataSource) : ViewModel() {

    /** One scan's outcome: the code to list offers for, or the product to open, and where the scanner was opened from. */
    data class ScanResult(val sourceId: String, val scanSource: String?, val screen: String, val productId: String? = null)

    private val results = MutableLiveData<ScanResult?>()
    private val lookups = CompositeDisposable()

    /** The latest scan not yet followed; the screen clears it with [onScanResultHandled]. */
    val scanResult: LiveData<ScanResult?> get() = results

    /**
     * [searchTerm] is the code read; [networkId] and [siteId] name the ads network and site of the
     * screen that shows the result ([screen]), which takes them from its own settings.
     */
    fun onBarcodeScanned(networkId: String, siteId: String, screen: String, searchTerm: String, scanSource: String?) {
        // Whitespace around the code is dropped first, so a code of spaces only returns before any
        // lookup.
        val code = searchTerm.trim()
        if (code.isEmpty()) return
        // A new scan does not cancel earlier lookups, so each one posts its own result when it
        // finishes.
        lookups.add(
            products.productWithOffersByBarcode(code).observeOn(AndroidSchedulers.mainThread()).subscribe(
                { page -> results.value = ScanResult(code, scanSource, screen, page.product.id.takeIf { page.product.offers.isEmpty() }) },
                { results.value = ScanResult(code, scanSource, screen) }
            )
        )
    }

    fun onScanResultHandled() {
        results.value = null
    }

    override fun onCleared() = lookups.clear()
}
