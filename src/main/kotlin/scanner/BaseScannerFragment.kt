/*
 * Base for scanner screens: it inflates the scanner layout, hands the binding to the subclass and
 * sets up the scanner once the view exists. Results come from the view model's scanResult; each
 * non-null one is marked handled, then opens the product when it has a productId, or otherwise the
 * scan list for its sourceId. Scanner activity is reported through ScannerHost, which the activity
 * takes over when it implements it.
 */
package scanner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import com.caltano.fd.scanner.ScanArgs
import com.familydollar.R
import fragments.navigateWhereBuilt
import org.koin.androidx.viewmodel.ext.android.viewModel
import scannerui.ScannerBinding

/**
 * A barcode scanner screen: its view holds the scanner container ([setBinding]), the subclass sets
 * up and runs its picker ([setupScanner], [pauseScanner], [resumeScanner]) and hands scanned codes
 * to [scannerViewModel]; a scan leads to the scan list of the offers matching the code, or to the
 * product ([openProduct]) of a known item without offers.
 */
abstract class BaseScannerFragment : Fragment(), ScannerHost {

    /** Where the scanner was opened from (for example the offer whose item is scanned); null if none. */
    open val scanSource: String? = null

    abstract val isScanEnabled: Boolean

    abstract fun setBinding(binding: ScannerBinding)

    abstract fun setupScanner()

    abstract fun pauseScanner()

    abstract fun resumeScanner()

    abstract fun openManualEntry()

    abstract fun openProduct(productId: String)

    /**
     * Obtained through the injector's view model support and scoped to this fragment, so it
     * survives the view being rebuilt.
     */
    val scannerViewModel: ScannerViewModel by viewModel()

    /** Whether the scanner is active, as last told to this screen when no host takes it. */
    var isScannerActive = false
        private set

    /**
     * Only records the flag; running the scanner stays with pauseScanner and resumeScanner.
     */
    override fun setScannerActive(active: Boolean) {
        isScannerActive = active
    }

    /** The host activity when it hosts scanners, else this screen. */
    fun scannerHost(): ScannerHost = activity as? ScannerHost ?: this

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ScannerBinding.inflate(inflater, container, false)
        setBinding(binding)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupScanner()
        scannerViewModel.scanResult.observe(viewLifecycleOwner) { result ->
            if (result != null) {
                // Marked handled before acting, because live data hands its latest value to each
                // new observer, such as the view made on returning here.
                scannerViewModel.onScanResultHandled()
                // openProduct returns Unit, so the scan list opens only when productId is null: a
                // result with no product and sourceId "s1" lists the offers for "s1".
                result.productId?.let(::openProduct) ?: navigate(ScanListDirections(result.sourceId))
            }
        }
    }

    fun navigate(directions: NavDirections) = navigateWhereBuilt(directions)

    /** To the offers that match a scanned code. */
    private class ScanListDirections(private val sourceId: String) : NavDirections {
        override fun getActionId(): Int = R.id.actionScannerToScanList

        // Arguments are built by ScanArgs.toBundle from the source id.
        override fun getArguments(): Bundle = ScanArgs(sourceId).toBundle()
    }
}
