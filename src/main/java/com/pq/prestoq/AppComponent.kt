package com.pq.prestoq

import android.app.Application
import android.content.Context
import com.caltano.fd.coach.CoachMarksActivity
import com.caltano.fd.coach.WelcomeActivity
import com.caltano.fd.data.deals.DealsDataSource
import com.caltano.fd.data.loyalty.LoyaltyDataSource
import com.caltano.fd.deals.DealsPresenter
import com.caltano.fd.deals.FDDealsFragment
import com.caltano.fd.home.FDHomeActivity
import com.caltano.fd.home.HomePresenter
import com.caltano.fd.splash.OnboardingFragment
import com.caltano.fd.splash.SplashMainFragment
import com.caltano.net.graphql.moshi.GraphqlClient
import homescreen.HomeViewModel
import launch.LaunchSettings
import org.koin.core.context.GlobalContext

/**
 * The application's objects, and one injector per registered screen. Screens that get their
 * objects from Koin have injectors that fill nothing.
 */
class AppComponent(val app: Application) {
    fun fdHomeInjector() = Injector<FDHomeActivity> {
        it.presenter = HomePresenter(LoyaltyDataSource(GlobalContext.get().get<GraphqlClient>()))
    }

    fun fdDealsInjector() = Injector<FDDealsFragment> {
        val koin = GlobalContext.get()
        val settings = app.getSharedPreferences(LaunchSettings.PREFS_NAME, Context.MODE_PRIVATE)
        it.presenter = DealsPresenter(DealsDataSource(koin.get()), koin.get(), koin.get()) {
            settings.getString(HomeViewModel.HOME_STORE_ID, null)
        }
    }

    fun splashMainInjector() = Injector<SplashMainFragment>()

    fun onboardingInjector() = Injector<OnboardingFragment>()

    fun coachMarksInjector() = Injector<CoachMarksActivity>()

    fun welcomeInjector() = Injector<WelcomeActivity>()
}
