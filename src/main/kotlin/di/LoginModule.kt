/*
 * Koin bindings for log-in: a navigator created eagerly, a biometric credential store on its own
 * preferences file, and a view model and presenter factory.
 */
package di

import android.content.Context
import androidx.biometric.BiometricManager
import cf.BiometricCredentials
import cf.LoginViewModel
import cf.ScreenNavigator
import onboarding.SplashSignUpContract
import onboarding.SplashSignUpPresenter
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** Log-in (with fingerprint) and the splash sign-up choice. */
val loginModule = module {
    // createdAtStart builds the navigator when Koin starts rather than on first use.
    single(createdAtStart = true) { ScreenNavigator(androidApplication()) }
    single {
        val context = androidContext()
        BiometricCredentials(context.getSharedPreferences("biometric_login", Context.MODE_PRIVATE), {
            // The check is a lambda, so each call asks the system again whether strong biometrics
            // can authenticate now; any result but success counts as unavailable.
            BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS
        })
    }
    viewModel { LoginViewModel(get(), get(), get()) }
    factory<SplashSignUpContract.Presenter> { SplashSignUpPresenter() }
}
