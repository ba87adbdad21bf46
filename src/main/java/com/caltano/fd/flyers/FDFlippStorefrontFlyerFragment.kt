/*
 * Shows one flyer's storefront, giving the base fragment the flyer id, name and category from
 * navigation arguments and a screen name from resources. While started, it observes view model
 * events on the main thread and passes each back to vm.onEvent; onStop stops the view model and
 * drops that subscription.
 */
package com.caltano.fd.flyers

import rx.addTo
import android.content.Context
import com.familydollar.R
import flyers.FDFlippStorefrontFlyerFragmentArgs
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import flyers.FlippStorefrontFlyerContract
import flyers.FlippStorefrontFlyerViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import storefront.FlippStorefrontFragment

class FDFlippStorefrontFlyerFragment : FlippStorefrontFragment() {
    val vm by viewModel<FlippStorefrontFlyerViewModel>()
    private lateinit var _screenName: String
    private val disposables = CompositeDisposable()
    /**
     * Parsed on first use, so requireArguments() runs only when a flyer getter is first called;
     * NONE skips locking.
     */
    private val args by lazy(LazyThreadSafetyMode.NONE) {
        FDFlippStorefrontFlyerFragmentArgs.fromBundle(requireArguments())
    }

    override fun onStart() {
        super.onStart()
        vm.eventObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::render)
            .addTo(disposables)
        vm.start()
    }

    override fun onStop() {
        vm.stop()
        // clear() rather than dispose() keeps the container usable, so the next onStart can
        // subscribe again.
        disposables.clear()
        super.onStop()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Set on attach; getScreenName() before this throws because the field is lateinit.
        _screenName = getString(R.string.flipp_storefront_fragment_screen_name)
    }

    // Events emitted by the view model are handed back to it for handling.
    fun render(event: FlippStorefrontFlyerContract.Event) {
        vm.onEvent(event)
    }

    override fun getScreenName(): String = _screenName
    override fun getFlyerId(): String = args.flyerId
    override fun getFlyerName(): String = args.flyerName
    override fun getFlyerCategory(): String = args.flyerCategory
}
