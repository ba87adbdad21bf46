/*
 * Builds, for each screen, an Injector whose lambda sets that screen's presenter when the screen
 * is injected. Most presenters are put together here from Koin singletons, the launch preferences
 * and resources, and the other screens get a no-op injector. Nothing is looked up when an injector
 * is created: Koin, the preferences and the host activity are read only when inject runs, so Koin
 * must already be started by then. Several presenters take the home store id as a lambda over the
 * preferences rather than as a value, so each call reads the current setting and a changed home
 * store needs no new injection.
 */
package com.pq.prestoq

import android.app.Application
import android.content.Context
import androidx.work.WorkManager
import com.caltano.fd.account.AccountFragment
import com.caltano.fd.appsettings.AppSettingsFragment
import com.caltano.fd.coach.CoachMarksActivity
import com.caltano.fd.coach.WelcomeActivity
import com.caltano.fd.data.deals.DealsDataSource
import com.caltano.fd.data.loyalty.LoyaltyDataSource
import com.caltano.fd.data.offers.OfferDataSource
import com.caltano.fd.deals.AllOffersFragment
import com.caltano.fd.deals.AllOffersListPresenter
import com.caltano.fd.deals.DealsPresenter
import com.caltano.fd.deals.FDDealsFragment
import com.caltano.fd.deals.OfferCategoriesFragment
import com.caltano.fd.deals.OfferCategoriesPresenter
import com.caltano.fd.deals.OfferDetailsFragment
import com.caltano.fd.deals.OfferDetailsPresenter
import com.caltano.fd.deals.OfferSearchFragment
import com.caltano.fd.deals.OfferSearchPresenter
import com.caltano.fd.flipp.FlippStorefrontFragment
import com.caltano.fd.flipp.FlippStorefrontPresenter
import com.caltano.fd.flyers.FlyerLandingFragment
import com.caltano.fd.flyers.presentation.FlyerPresenter
import com.caltano.fd.home.FDHomeActivity
import com.caltano.fd.home.HomeContract
import com.caltano.fd.login.LoginFragment
import com.caltano.fd.notificationpreferences.NotificationPreferencesFragment
import com.caltano.fd.password.ForgotPasswordFragment
import com.caltano.fd.password.ResetPasswordFragment
import com.caltano.fd.password.VerifyPasswordFragment
import com.caltano.fd.scan.FDScannerFragment
import com.caltano.fd.scanner.OfferScanListFragment
import com.caltano.fd.scanner.presentation.ScanPresenter
import com.caltano.fd.splash.OnboardingFragment
import com.caltano.fd.storedetail.StoreDetailFragment
import com.caltano.fd.storedetail.presentation.StoreDetailPresenter
import com.caltano.fd.signup.SignUpEmailFragment
import com.caltano.fd.smartspin.SmartSpinActivity
import com.caltano.fd.smartspin.SmartSpinCongratsActivity
import com.caltano.fd.signup.SignUpFragment
import com.caltano.fd.signup.SignUpPhoneFragment
import com.caltano.fd.signup.SignUpSmsFragment
import com.caltano.fd.splash.SplashMainFragment
import com.caltano.fd.splash.SplashSignUpFragment
import com.caltano.fd.updateprofile.UpdateProfileFragment
import com.caltano.fd.wallet.ClaimedOffersFragment
import com.caltano.fd.wallet.FDRedeemedOffersFragment
import com.caltano.fd.wallet.WalletFragment
import com.caltano.net.graphql.moshi.GraphqlClient
import com.familydollar.R
import com.pq.prestoq.storelocator.FDStoreSearchFragment
import fragments.navigateWhereBuilt
import homescreen.HomeViewModel
import io.reactivex.Observable
import launch.LaunchSettings
import lib.common.getStoreId
import org.koin.core.context.GlobalContext

/**
 * The application's objects, and one injector per registered screen. Screens that get their
 * objects from Koin have injectors that fill nothing.
 */
class AppComponent(val app: Application) {
    /**
     * Resolves the presenter from Koin by its contract type, so a binding for
     * HomeContract.Presenter must exist in the started modules.
     */
    fun fdHomeInjector() = Injector<FDHomeActivity> {
        it.presenter = GlobalContext.get().get<HomeContract.Presenter>()
    }

    fun fdDealsInjector() = Injector<FDDealsFragment> {
        val koin = GlobalContext.get()
        // The home store id under HOME_STORE_ID is read from this file each time the presenter
        // asks for it, and is null while no home store has been chosen.
        val settings = app.getSharedPreferences(LaunchSettings.PREFS_NAME, Context.MODE_PRIVATE)
        // Each bare koin.get() is resolved by the type of the constructor parameter it fills, so
        // the Koin modules must bind one instance of each of those types.
        it.presenter = DealsPresenter(DealsDataSource(koin.get()), koin.get(), koin.get()) {
            settings.getString(HomeViewModel.HOME_STORE_ID, null)
        }
    }

    fun allOffersInjector() = Injector<AllOffersFragment> {
        it.presenter = AllOffersListPresenter(GlobalContext.get().get())
    }

    /**
     * The category offers screen's presenter is the deals presenter, whose category part loads the
     * category for the home store and follows the sort orders picked on the host's sort sheet.
     */
    fun offerCategoriesInjector() = Injector<OfferCategoriesFragment> { fragment ->
        val koin = GlobalContext.get()
        val settings = app.getSharedPreferences(LaunchSettings.PREFS_NAME, Context.MODE_PRIVATE)
        // The deals presenter and its category part share this one lambda, so both always use the
        // same home store.
        val homeStoreId = { settings.getString(HomeViewModel.HOME_STORE_ID, null) }
        // The deals presenter and its category part also share this one offer data source
        // instance.
        val offers = koin.get<OfferDataSource>()
        // Sort choices come from the host activity presenter's event stream, keeping only events
        // that carry a sort. The checkNotNull only narrows the type after that filter. If the
        // fragment has no activity yet, or its host is not FDHomeActivity or has no presenter, the
        // stream is Observable.never(), so no sort change ever reaches the category part.
        val sortOrders: Observable<String> = (fragment.activity as? FDHomeActivity)?.presenter?.eventObservable()
            ?.filter { it.offersSort != null }?.map { checkNotNull(it.offersSort) }
            ?: Observable.never()
        fragment.presenter = DealsPresenter(
            DealsDataSource(koin.get()), offers, koin.get(), homeStoreId, OfferCategoriesPresenter(offers, homeStoreId, sortOrders)
        )
    }

    fun offerDetailsInjector() = Injector<OfferDetailsFragment> {
        // it::navigate is bound to this fragment instance, so the presenter's navigation always
        // goes to the screen it was injected into.
        it.presenter = OfferDetailsPresenter(GlobalContext.get().get(), it::navigate)
    }

    fun offerScanListInjector() = Injector<OfferScanListFragment> {
        it.presenter = ScanPresenter(GlobalContext.get().get(), it::navigate)
    }

    /** The registered ScannerFragment is FDScannerFragment, whose view model comes from Koin. */
    fun scannerInjector() = Injector<FDScannerFragment>()

    fun offerSearchInjector() = Injector<OfferSearchFragment> {
        val settings = app.getSharedPreferences(LaunchSettings.PREFS_NAME, Context.MODE_PRIVATE)
        // The message for a failed clip is read from resources only when the presenter calls the
        // second lambda.
        it.presenter = OfferSearchPresenter(
            GlobalContext.get().get(),
            { settings.getString(HomeViewModel.HOME_STORE_ID, null) },
            { app.getString(R.string.offer_search_clip_failed) }
        )
    }

    /**
     * From here through the smart spin congrats screen, injectors use the default empty fill, so
     * inject does nothing for these screens.
     */
    fun splashMainInjector() = Injector<SplashMainFragment>()

    fun onboardingInjector() = Injector<OnboardingFragment>()

    fun coachMarksInjector() = Injector<CoachMarksActivity>()

    fun welcomeInjector() = Injector<WelcomeActivity>()

    fun loginInjector() = Injector<LoginFragment>()

    fun splashSignUpInjector() = Injector<SplashSignUpFragment>()

    fun signUpEmailInjector() = Injector<SignUpEmailFragment>()

    fun signUpInjector() = Injector<SignUpFragment>()

    fun phoneInputInjector() = Injector<SignUpPhoneFragment>()

    fun phoneVerificationInjector() = Injector<SignUpSmsFragment>()

    fun forgotPasswordInjector() = Injector<ForgotPasswordFragment>()

    fun verifyPasswordInjector() = Injector<VerifyPasswordFragment>()

    fun resetPasswordInjector() = Injector<ResetPasswordFragment>()

    fun accountInjector() = Injector<AccountFragment>()

    fun updateProfileInjector() = Injector<UpdateProfileFragment>()

    fun appSettingsInjector() = Injector<AppSettingsFragment>()

    fun notificationPreferencesInjector() = Injector<NotificationPreferencesFragment>()

    fun walletInjector() = Injector<WalletFragment>()

    fun claimedOffersInjector() = Injector<ClaimedOffersFragment>()

    fun redeemedOffersInjector() = Injector<FDRedeemedOffersFragment>()

    fun smartSpinInjector() = Injector<SmartSpinActivity>()

    fun smartSpinCongratsInjector() = Injector<SmartSpinCongratsActivity>()

    /** The registered StoreLocatorFragment is FDStoreSearchFragment, which takes its data source from Koin. */
    fun storeLocatorInjector() = Injector<FDStoreSearchFragment>()

    /**
     * The store details' presenter: the store directory, the home-store setting that home and the deals tab read, the
     * session and identity service (a signed-in shopper's profile gets the store through ProfileUpdateWorker).
     */
    fun storeDetailInjector() = Injector<StoreDetailFragment> { fragment ->
        val koin = GlobalContext.get()
        // Unlike the other presenters, which get a lambda over one key, this one receives the
        // preferences object itself. WorkManager is wrapped in a lambda, so its instance is
        // fetched only when the presenter calls it. The icon base URL is the API base URL
        // resource, read once at injection.
        fragment.presenter = StoreDetailPresenter(
            stores = koin.get(),
            settings = app.getSharedPreferences(LaunchSettings.PREFS_NAME, Context.MODE_PRIVATE),
            session = koin.get(),
            identity = koin.get(),
            workManager = { WorkManager.getInstance(app) },
            navigate = { fragment.navigateWhereBuilt(it) },
            iconBaseUrl = app.getString(R.string.api_base_url),
        )
    }

    /** The weekly ad's presenter: the home store (the setting) and its flyers. */
    fun flyerLandingInjector() = Injector<FlyerLandingFragment> {
        val koin = GlobalContext.get()
        // The lambda calls app.getStoreId() each time the presenter invokes it, not once at
        // injection.
        it.presenter = FlyerPresenter(DealsDataSource(koin.get()), koin.get()) { app.getStoreId() }
    }

    /** The storefront viewer's presenter: the flyers handed over, or those of the home store. */
    fun flippStorefrontInjector() = Injector<FlippStorefrontFragment> {
        // As with the flyer landing, the store id is read on each invocation of the lambda.
        it.presenter = FlippStorefrontPresenter(GlobalContext.get().get()) { app.getStoreId() }
    }
}
