/*
 * Shows one store's details. onCreateView inflates and keeps the binding, and bindLayout wires the
 * directions button. onStart asks the store source for storeIdentifier and hands the result,
 * wrapped as a Store, to onStoreLoaded on the main thread; a failure goes to createErrorDialog.
 * Each start loads anew and onStop clears the request, so no answer arrives while stopped. The
 * binding is dropped in onDestroyView, after which onStoreLoaded's writes do nothing.
 */
package storedirectory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.caltano.fd.data.stores.StoreDataSource
import com.caltano.framework.app.android.BaseFragment
import databinding.StoreDetailsBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import model.Store
import org.koin.android.ext.android.inject
import rx.addTo

/** The store directory's store details: loads [storeIdentifier], shows its name and address; "directions". */
abstract class BaseStoreDetailsFragment : BaseFragment() {
    abstract val screenName: String
    abstract val storeIdentifier: String

    private val stores: StoreDataSource by inject()
    private val disposables = CompositeDisposable()
    /**
     * Null outside the view's life, which is why every read goes through a safe call.
     */
    private var binding: StoreDetailsBinding? = null

    abstract fun navigateToDirections()

    /** Shows the error of a failed load; the dialog is returned shown. */
    abstract fun createErrorDialog(): AlertDialog

    /**
     * Overrides must call super to keep the directions tap.
     */
    open fun bindLayout(binding: StoreDetailsBinding) {
        binding.storeDetailsDirections.setOnClickListener { navigateToDirections() }
    }

    open fun onStoreLoaded(store: Store) {
        binding?.storeDetailsName?.text = store.name
        binding?.storeDetailsAddress?.text = store.address
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        StoreDetailsBinding.inflate(inflater, container, false).also {
            binding = it
            bindLayout(it)
        }.root

    override fun onStart() {
        super.onStart()
        stores.store(storeIdentifier)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onStoreLoaded(Store(it)) }, { createErrorDialog() })
            .addTo(disposables)
    }

    override fun onStop() {
        disposables.clear()
        super.onStop()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
