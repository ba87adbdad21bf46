/*
 * Shows the splash sign-up screen and passes its two actions, the sign-up button and the log-in
 * link, to an injected presenter. Between onStart and onStop the fragment subscribes to the
 * presenter's event stream on the main thread. It calls render for each event, which navigates to
 * profile creation or to log-in. The view binding is held only from onCreateView to onDestroyView.
 */
package com.caltano.fd.splash

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import base.BaseFragment
import com.familydollar.R
import databinding.FragmentSplashSignUpBinding
import onboarding.SplashSignUpContract
import onboarding.SplashSignUpDirections
import org.koin.android.ext.android.inject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import rx.addTo
import ui.onClickableSpans
import ui.setOnDebouncedClickListener

class SplashSignUpFragment : BaseFragment() {
    private lateinit var _screenName: String
    override val screenName: String
        get() = _screenName
    private var dialog: AlertDialog? = null

    val presenter: SplashSignUpContract.Presenter by inject()
    private val disposables = CompositeDisposable()

    override fun onStart() {
        super.onStart()

        // The fragment subscribes before calling start so that events emitted while the presenter
        // starts still reach render. The subscription goes into disposables so that onStop can
        // cancel it.
        presenter.eventObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::render)
            .addTo(disposables)
        presenter.start()
    }

    override fun onStop() {
        presenter.stop()
        disposables.clear()

        dialog?.dismiss()
        super.onStop()
    }

    /**
     * Both flags are checked on their own, so an event with both set first navigates to
     * create-profile and then to log-in.
     */
    fun render(event: SplashSignUpContract.Event) {
        if (event.navigateToCreateProfile) {
            navigateTo(SplashSignUpDirections.actionToCreateProfile(event.loginType))
        }
        if (event.navigateToLogIn) {
            navigateTo(SplashSignUpDirections.actionToLogIn())
        }
    }

    override fun getInitialFocusId(): Int? = R.id.splashSignUpButton

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This is assigned here because getString needs an attached context. Reading screenName
        // before onAttach throws, since the backing property is lateinit.
        _screenName = getString(R.string.splash_sign_up_fragment_screen_name)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSplashSignUpBinding.inflate(inflater, container, false)
        requireBinding().splashSignUpButton.run {
            setOnDebouncedClickListener { presenter.onSignUpClicked() }
        }
        requireBinding().splashSignUpLoginCTAText.run {
            onClickableSpans(R.string.log_in_cta) { _, _, _ -> presenter.onLogInClicked() }
        }

        return requireBinding().root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    private var binding: FragmentSplashSignUpBinding? = null
    /**
     * Throws IllegalStateException with this message when called before onCreateView or after
     * onDestroyView has set binding to null.
     */
    fun requireBinding() = checkNotNull(binding) {
        "Must access between onCreateView and onDestroyView"
    }
}
