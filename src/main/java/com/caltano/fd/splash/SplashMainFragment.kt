/*
 * A splash screen that fades in the logo and waits for presenter events to decide between
 * onboarding and home. Events are observed on the main thread from onStart until onStop. The timer
 * is started right after subscribing, so its result reaches render.
 */
package com.caltano.fd.splash

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.core.view.ViewCompat
import com.familydollar.R
import databinding.SplashBinding
import fragments.BaseFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import launch.SplashContract
import launch.SplashDirections
import org.koin.android.ext.android.inject
import rxutils.addTo

class SplashMainFragment : BaseFragment() {
    private lateinit var _screenName: String
    private var _binding: SplashBinding? = null

    val presenter: SplashContract.Presenter by inject()

    private val disposables = CompositeDisposable()
    override fun onStart() {
        super.onStart()
        presenter.eventObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::render)
            .addTo(disposables)
        // The timer is restarted on every onStart, so returning to this screen starts the wait
        // again.
        presenter.startTimer(1000L)
    }

    override fun onStop() {
        presenter.stop()
        // clear() keeps the CompositeDisposable reusable when onStart subscribes again.
        disposables.clear()
        super.onStop()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        _screenName = getString(R.string.splash_main_fragment_screen_name)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SplashBinding.inflate(inflater, container, false)
        with(binding) {
            // The logo's alpha animates to 1 over 300 ms, decelerating with factor 1.2.
            ViewCompat.animate(splashLogo)
                .alpha(1.0f)
                .setDuration(300L)
                .setInterpolator(DecelerateInterpolator(1.2f))
                .start()
            // Returning from inside the with block makes the inflated root the method's result.
            return root
        }
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun getScreenName(): String = _screenName

    val binding: SplashBinding
        get() = checkNotNull(_binding) { "Must access between onCreateView and onDestroyView" }

    fun render(event: SplashContract.Event) {
        // Both flags are checked independently, so if an event sets both, navigate is called
        // twice: onboarding first, then home.
        if (event.showOnboarding) {
            navigate(SplashDirections.toOnboarding())
        }
        if (event.showHome) {
            navigate(SplashDirections.toHome())
        }
    }
}
