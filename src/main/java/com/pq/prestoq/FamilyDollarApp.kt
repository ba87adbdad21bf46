/*
 * Wires up the application's dependency injection and its global RxJava error handling.
 * registerFragments binds each listed fragment and activity class to the inject method of an
 * injector taken from the component, which createComponent builds. onCreate installs
 * CrashPreventer as RxJava's error handler once the base setup has run.
 */
package com.pq.prestoq

import com.pq.prestoq.storelocator.FDStoreSearchFragment as StoreLocatorFragment
import com.caltano.fd.account.AccountFragment
import com.caltano.fd.appsettings.AppSettingsFragment
import com.caltano.fd.coach.CoachMarksActivity
import com.caltano.fd.coach.WelcomeActivity
import com.caltano.fd.deals.AllOffersFragment
import com.caltano.fd.deals.FDDealsFragment
import com.caltano.fd.deals.OfferCategoriesFragment
import com.caltano.fd.deals.OfferDetailsFragment
import com.caltano.fd.deals.OfferSearchFragment
import com.caltano.fd.flipp.FlippStorefrontFragment
import com.caltano.fd.flyers.FlyerLandingFragment
import com.caltano.fd.home.FDHomeActivity
import com.caltano.fd.login.LoginFragment
import com.caltano.fd.notificationpreferences.NotificationPreferencesFragment
import com.caltano.fd.password.ForgotPasswordFragment
import com.caltano.fd.password.ResetPasswordFragment
import com.caltano.fd.password.VerifyPasswordFragment
import com.caltano.fd.signup.SignUpPhoneFragment as PhoneInputFragment
import com.caltano.fd.signup.SignUpSmsFragment as PhoneVerificationFragment
import com.caltano.fd.scanner.OfferScanListFragment
import com.caltano.fd.scan.FDScannerFragment as ScannerFragment
import com.caltano.fd.signup.SignUpEmailFragment
import com.caltano.fd.signup.SignUpFragment
import com.caltano.fd.smartspin.SmartSpinActivity
import com.caltano.fd.smartspin.SmartSpinCongratsActivity
import com.caltano.fd.splash.OnboardingFragment
import com.caltano.fd.splash.SplashMainFragment
import com.caltano.fd.splash.SplashSignUpFragment
import com.caltano.fd.storedetail.StoreDetailFragment
import com.caltano.fd.updateprofile.UpdateProfileFragment
import com.caltano.fd.wallet.ClaimedOffersFragment
import com.caltano.fd.wallet.FDRedeemedOffersFragment as RedeemedOffersFragment
import com.caltano.fd.wallet.WalletFragment
import io.reactivex.plugins.RxJavaPlugins

/**
 * The AppComponent type argument ties the base class to the component type that createComponent
 * builds.
 */
class FamilyDollarApp: BaseApplication<AppComponent>() {

    override fun registerFragments() {
        // injectorRegistry() becomes the receiver for the register calls, and component().run
        // makes the injector accessors callable without a qualifier; each of the two is looked up
        // once for the whole block.
        with(injectorRegistry()) {
            component().run {
                // Each entry pairs a class with a bound method reference: fdDealsInjector() is
                // evaluated once here, and its inject method is what the registry stores for that
                // class.
                register(FDDealsFragment::class, fdDealsInjector()::inject)
                register(AllOffersFragment::class, allOffersInjector()::inject)
                register(ClaimedOffersFragment::class, claimedOffersInjector()::inject)
                // RedeemedOffersFragment is the import alias of FDRedeemedOffersFragment, so the
                // key is that class; the same holds for StoreLocatorFragment, ScannerFragment,
                // PhoneInputFragment and PhoneVerificationFragment.
                register(RedeemedOffersFragment::class, redeemedOffersInjector()::inject)
                register(OfferCategoriesFragment::class, offerCategoriesInjector()::inject)
                register(OfferDetailsFragment::class, offerDetailsInjector()::inject)
                register(OfferScanListFragment::class, offerScanListInjector()::inject)
                register(OfferSearchFragment::class, offerSearchInjector()::inject)
                register(StoreLocatorFragment::class, storeLocatorInjector()::inject)
                register(StoreDetailFragment::class, storeDetailInjector()::inject)
                // Activities such as FDHomeActivity go into the same registry as the fragments,
                // despite the method's name.
                register(FDHomeActivity::class, fdHomeInjector()::inject)
                register(ScannerFragment::class, scannerInjector()::inject)
                register(AccountFragment::class, accountInjector()::inject)
                register(FlippStorefrontFragment::class, flippStorefrontInjector()::inject)
                register(LoginFragment::class, loginInjector()::inject)
                register(SignUpEmailFragment::class, signUpEmailInjector()::inject)
                register(SignUpFragment::class, signUpInjector()::inject)
                register(PhoneInputFragment::class, phoneInputInjector()::inject)
                register(PhoneVerificationFragment::class, phoneVerificationInjector()::inject)
                register(SplashSignUpFragment::class, splashSignUpInjector()::inject)
                register(ForgotPasswordFragment::class, forgotPasswordInjector()::inject)
                register(UpdateProfileFragment::class, updateProfileInjector()::inject)
                register(ResetPasswordFragment::class, resetPasswordInjector()::inject)
                register(AppSettingsFragment::class, appSettingsInjector()::inject)
                register(VerifyPasswordFragment::class, verifyPasswordInjector()::inject)
                register(NotificationPreferencesFragment::class, notificationPreferencesInjector()::inject)
                register(WalletFragment::class, walletInjector()::inject)
                register(SmartSpinActivity::class, smartSpinInjector()::inject)
                register(SmartSpinCongratsActivity::class, smartSpinCongratsInjector()::inject)
                register(SplashMainFragment::class, splashMainInjector()::inject)
                register(OnboardingFragment::class, onboardingInjector()::inject)
                register(CoachMarksActivity::class, coachMarksInjector()::inject)
                register(WelcomeActivity::class, welcomeInjector()::inject)
                register(FlyerLandingFragment::class, flyerLandingInjector()::inject)
            }
        }
    }

    override fun createComponent(): AppComponent {
        // Builds the component from this application instance; its injector accessors supply every
        // inject reference registered above.
        return ComponentFactory.Factory.create(this)
    }

    override fun onCreate() {
        // The base setup runs first, so the handler below is installed only afterward; RxJava
        // errors routed to the global handler before this point get RxJava's default handling.
        super.onCreate()

        // Replaces any previously set RxJava error handler; errors that CrashPreventer rethrows
        // are not swallowed here but go on to RxJava's own fallback.
        RxJavaPlugins.setErrorHandler(CrashPreventer)
    }
}
