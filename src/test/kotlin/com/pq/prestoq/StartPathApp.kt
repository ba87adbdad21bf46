package com.pq.prestoq

import com.caltano.fd.account.AccountFragment
import com.caltano.fd.appsettings.AppSettingsFragment
import com.caltano.fd.coach.CoachMarksActivity
import com.caltano.fd.coach.WelcomeActivity
import com.caltano.fd.deals.AllOffersFragment
import com.caltano.fd.deals.FDDealsFragment
import com.caltano.fd.deals.OfferCategoriesFragment
import com.caltano.fd.deals.OfferDetailsFragment
import com.caltano.fd.deals.OfferSearchFragment
import com.caltano.fd.home.FDHomeActivity
import com.caltano.fd.login.LoginFragment
import com.caltano.fd.notificationpreferences.NotificationPreferencesFragment
import com.caltano.fd.password.ForgotPasswordFragment
import com.caltano.fd.password.ResetPasswordFragment
import com.caltano.fd.password.VerifyPasswordFragment
import com.caltano.fd.scanner.OfferScanListFragment
import com.caltano.fd.signup.SignUpEmailFragment
import com.caltano.fd.signup.SignUpFragment
import com.caltano.fd.signup.SignUpPhoneFragment
import com.caltano.fd.signup.SignUpSmsFragment
import com.caltano.fd.smartspin.SmartSpinActivity
import com.caltano.fd.smartspin.SmartSpinCongratsActivity
import com.caltano.fd.splash.OnboardingFragment
import com.caltano.fd.splash.SplashMainFragment
import com.caltano.fd.splash.SplashSignUpFragment
import com.caltano.fd.updateprofile.UpdateProfileFragment
import com.caltano.fd.wallet.ClaimedOffersFragment
import com.caltano.fd.wallet.FDRedeemedOffersFragment
import com.caltano.fd.wallet.WalletFragment

/**
 * The tests' application while FamilyDollarApp (which names screens not built yet) stays out of the
 * build: it registers the screens that are built. Robolectric makes one application per test in
 * one process, so the Koin of the previous test is stopped first.
 */
class StartPathApp : BaseApplication<AppComponent>() {

    override fun registerFragments() {
        with(injectorRegistry()) {
            component().run {
                register(FDHomeActivity::class, fdHomeInjector()::inject)
                register(FDDealsFragment::class, fdDealsInjector()::inject)
                register(AllOffersFragment::class, allOffersInjector()::inject)
                register(OfferCategoriesFragment::class, offerCategoriesInjector()::inject)
                register(OfferDetailsFragment::class, offerDetailsInjector()::inject)
                register(OfferScanListFragment::class, offerScanListInjector()::inject)
                register(OfferSearchFragment::class, offerSearchInjector()::inject)
                register(SplashMainFragment::class, splashMainInjector()::inject)
                register(OnboardingFragment::class, onboardingInjector()::inject)
                register(CoachMarksActivity::class, coachMarksInjector()::inject)
                register(WelcomeActivity::class, welcomeInjector()::inject)
                register(LoginFragment::class, loginInjector()::inject)
                register(SplashSignUpFragment::class, splashSignUpInjector()::inject)
                register(SignUpEmailFragment::class, signUpEmailInjector()::inject)
                register(SignUpFragment::class, signUpInjector()::inject)
                register(SignUpPhoneFragment::class, phoneInputInjector()::inject)
                register(SignUpSmsFragment::class, phoneVerificationInjector()::inject)
                register(ForgotPasswordFragment::class, forgotPasswordInjector()::inject)
                register(VerifyPasswordFragment::class, verifyPasswordInjector()::inject)
                register(ResetPasswordFragment::class, resetPasswordInjector()::inject)
                register(AccountFragment::class, accountInjector()::inject)
                register(UpdateProfileFragment::class, updateProfileInjector()::inject)
                register(AppSettingsFragment::class, appSettingsInjector()::inject)
                register(NotificationPreferencesFragment::class, notificationPreferencesInjector()::inject)
                register(WalletFragment::class, walletInjector()::inject)
                register(ClaimedOffersFragment::class, claimedOffersInjector()::inject)
                register(FDRedeemedOffersFragment::class, redeemedOffersInjector()::inject)
                register(SmartSpinActivity::class, smartSpinInjector()::inject)
                register(SmartSpinCongratsActivity::class, smartSpinCongratsInjector()::inject)
            }
        }
    }

    override fun createComponent(): AppComponent = ComponentFactory.Factory.create(this)

}
