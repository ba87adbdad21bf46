package com.pq.prestoq

import android.app.Application
import com.caltano.fd.coach.CoachMarksActivity
import com.caltano.fd.data.loyalty.LoyaltyDataSource
import com.caltano.fd.home.HomePresenter
import com.caltano.net.graphql.moshi.GraphqlClient
import org.koin.java.KoinJavaComponent
import com.caltano.fd.coach.WelcomeActivity
import com.caltano.fd.home.FDHomeActivity
import com.caltano.fd.splash.OnboardingFragment
import com.caltano.fd.splash.SplashMainFragment

/**
 * The application's objects, and one injector per registered screen. Screens that get their
 * objects from Koin have injectors that fill nothing.
 */
class AppComponent(val app: Application) {
    fun fdHomeInjector() = Injector<FDHomeActivity> {
        it.presenter = HomePresenter(LoyaltyDataSource(KoinJavaComponent.get(GraphqlClient::class.java)))
    }

    fun splashMainInjector() = Injector<SplashMainFragment>()

    fun onboardingInjector() = Injector<OnboardingFragment>()

    fun coachMarksInjector() = Injector<CoachMarksActivity>()

    fun welcomeInjector() = Injector<WelcomeActivity>()
}
