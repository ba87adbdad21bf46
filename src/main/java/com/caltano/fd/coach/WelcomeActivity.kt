/*
 * Shows a welcome screen and logs one screen view each time an instance is created. The start
 * button and the back key both call presenter.onContinue. The presenter's events, observed on the
 * main thread between onStart and onStop, either start the coach-marks activity and close this
 * one, or just close this one.
 */
package com.caltano.fd.coach

import analytics.Analytics
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import base.BaseActivity
import com.familydollar.R
import databinding.ActivityWelcomeBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import onboarding.WelcomeContract.Event
import onboarding.WelcomeContract.WelcomePresenter
import org.koin.android.ext.android.inject
import rx.addTo
import tracking.logScreenView
import ui.ContextColors
import ui.setOnDebouncedClickListener

class WelcomeActivity : BaseActivity()
{
    val presenter: WelcomePresenter by inject()
    private val disposables = CompositeDisposable()

    private var bindingOrNull: ActivityWelcomeBinding? = null
    val binding get() = bindingOrNull!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityWelcomeBinding.inflate(layoutInflater)
            .also { bindingOrNull = it }
            .also { setContentView(it.root) }

        // Applies the primary color to the status bar only on M and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = ContextColors.getColor(this, R.color.colorPrimary)
        }

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        binding.welcomeStart.setOnDebouncedClickListener() {
            presenter.onContinue()
        }
        // The simple class name goes to the analytics call alongside the screen name from
        // resources.
        val fqcn = WelcomeActivity::class.java.simpleName
        val screenName = getString(R.string.registration_complete_screen_name)

        // Runs in onCreate, so a recreated activity, for example after rotation, logs the view
        // again.
        Analytics.logScreenView(screenName, fqcn)
    }

    fun render(event: Event) {
        // Finishing right after startActivity removes this screen from the back stack, so back
        // from the coach marks does not return here.
        if (event.transitionToCoachMarks()) {
            startActivity(CoachMarksActivity.createIntent(this))
            finish()
        }

        if (event.finishWelcome()) {
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        presenter.eventObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::render)
            .addTo(disposables)
        presenter.start()
    }

    override fun onStop() {
        presenter.stop()
        disposables.clear()
        super.onStop()
    }

    /**
     * Back is routed through the presenter like the start button, instead of simply closing the
     * screen.
     */
    override fun onBackPressed() {
        presenter.onContinue()
    }

    companion object {

        fun createIntent(context: Context): Intent = Intent(context, WelcomeActivity::class.java)
    }
}
