/*
 * Puts the library's message center inside its own layout next to an ad container driven by a view
 * model. onCreateView nests the parent's view in contentContainer. onResume logs the screen,
 * subscribes to view-model results on the main thread and starts the view model. render then shows
 * or hides the ad, and onPause undoes this in reverse. Between onStart and onStop the fragment
 * listens for inbox updates and shows a no-internet dialog when an update arrives while offline.
 */
package com.caltano.fd.airship

import adlogging.AdLoggingDelegate
import adlogging.AdLoggingDelegateFactory
import ads.AdUtils
import analytics.logScreenView
import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R
import com.caltano.framework.ads.ui.android.createView
import com.urbanairship.messagecenter.InboxListener
import com.urbanairship.messagecenter.MessageCenter
import com.urbanairship.messagecenter.MessageCenterFragment
import databinding.MessageCenterProxyBinding
import kotlin.LazyThreadSafetyMode.NONE
import org.koin.androidx.viewmodel.ext.android.viewModel
import rx.addTo
import tracking.ScreenTracker
import viewmodel.AdsUpdate
import viewmodel.MessageCenterProxyViewModel

class MessageCenterProxyFragment : MessageCenterFragment(),
    InboxListener {

    val vm: MessageCenterProxyViewModel by viewModel()

    /**
     * Holds the subscription made in each onResume; clear in onPause drops it but keeps the
     * container usable for the next resume.
     */
    private val adsListener = io.reactivex.disposables.CompositeDisposable()

    /**
     * Created in onAttach, and both render and onPause rely on it being set.
     */
    private lateinit var adLoggingDelegate: AdLoggingDelegate

    val siteId by lazy(NONE) { requireContext().getString(R.string.swiftly_ads_site_id) }

    val screenName by lazy(NONE) { requireContext().getString(R.string.message_center_ads_screen_name) }

    val adsPageId: String
        get() = "DT000.0000000001"

    override fun onStop() {
        // Stop listening for inbox updates
        MessageCenter.shared().getInbox().removeListener(this)
        super.onStop()
    }

    override fun onStart() {
        super.onStart()
        // Listen for inbox updates
        MessageCenter.shared().getInbox().addListener(this)
    }

    override fun onResume() {
        super.onResume()

        // Logging
        ScreenTracker.logScreenView(
            pageType = MessageCenterProxyFragment::class.java.name,
            pageTitle = "",
            urlRef = "",
            screenName = getString(R.string.message_center_ads_screen_name)
        )

        // Results are moved to the main thread because render changes views.
        vm
            .eventObservable()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(::render)
            .addTo(adsListener)

        vm.start(
            pageId = adsPageId,
            siteId = siteId,
            screenName = screenName
        )
    }

    override fun onPause() {
        // Stops the view model, drops the subscription, then clears ad-logging state; onResume
        // builds all three again.
        vm.stop()

        adsListener.clear()

        adLoggingDelegate.clear()

        super.onPause()
    }

    /**
     * Picks only the ad in slot "HeroBottom": empty content hides the container, and other content
     * replaces its views and shows it. A missing result, context or matching ad leaves the
     * container as it was.
     */
    fun render(event: AdsUpdate.Result) = when {
        event.hasData() -> {
            val thisContext = context
            val ad = event.data?.collection?.ads?.firstOrNull { it.slot == "HeroBottom" }

            when {
                thisContext != null && ad != null -> {
                    if (AdUtils.isEmpty(ad.content)) {
                        binding.adContainer.visibility = View.GONE
                    } else {
                        val view = ad.createView(
                            context = thisContext,
                            adLoggingDelegate = adLoggingDelegate
                        )
                        // Clearing first means each new result replaces the previous ad instead of
                        // stacking below it.
                        binding.adContainer.removeAllViews()
                        binding.adContainer.addView(view)

                        binding.adContainer.visibility = View.VISIBLE
                    }
                }
            }
            // Gives both branches a Unit value so render's inferred return type is Unit.
            Unit
        }
        else -> Unit
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // screenName is passed as a property reference, so the delegate reads it when needed
        // rather than at attach time.
        adLoggingDelegate = AdLoggingDelegateFactory.create(
            siteId = siteId,
            adsScreenName = ::screenName
        )
    }

    /**
     * Built on the first offline inbox update and then reused, so later updates show the same
     * dialog.
     */
    private val noInternetError by lazy(NONE) {
        com.google.android.material.dialog
            .MaterialAlertDialogBuilder(requireContext(), R.style.Swiftly_FDDialog_Light)
            .setTitle(resources.getString(R.string.swiftly_framework_no_internet_title)
            )
            .setMessage(resources.getString(R.string.swiftly_framework_no_internet)
            )
            .setPositiveButton(
                resources.getString(R.string.swiftly_framework_button_ok),
                DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
            )
            .setCancelable(true)
            .create()
    }

    // Shows the no-internet dialog when the inbox updates while offline
    override fun onInboxUpdated() {
        // Updates that arrive while detached are ignored.
        val context = context ?: return
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // A null activeNetworkInfo, meaning no active network, counts as offline.
        val hasInternet = networkInfo?.isConnectedOrConnecting == true

        if (hasInternet) {
            return
        }
        noInternetError.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val messageCenterLayout =
            super.onCreateView(inflater, container, savedInstanceState)
        // attachToParent is false because the fragment framework attaches the returned root
        // itself.
        _binding = MessageCenterProxyBinding.inflate(inflater, container, false)
        binding.contentContainer.addView(messageCenterLayout)

        return binding.root
    }

    override fun onDestroy() {
        // Dismisses the dialog so it does not stay on screen after the fragment is destroyed.
        noInternetError.dismiss()
        super.onDestroy()
    }

    private var _binding: MessageCenterProxyBinding? = null

    // This property is only valid between onCreateView and onDestroyView
    private val binding: MessageCenterProxyBinding
        get() = _binding ?: throw IllegalStateException("Must access between onCreateView and onDestroyView")

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references; any binding access after this throws until onCreateView runs
        // again.
        _binding = null
    }
}
