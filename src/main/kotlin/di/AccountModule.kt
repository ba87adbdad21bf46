/*
 * A Koin module in which the view model is created per owner and the profile store once per
 * container.
 */
package di

import android.content.Context
import launch.LaunchSettings
import oe.AccountViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import profile.ProfileStore

/** The Account tab's view model, and the profile store the home-store worker (ProfileUpdateWorker) writes through. */
val accountModule = module {
    // This opens the same preferences file that LaunchSettings uses, so the view model reads what
    // the launch code wrote.
    viewModel { AccountViewModel(get(), get(), get(), androidContext().getSharedPreferences(LaunchSettings.PREFS_NAME, Context.MODE_PRIVATE)) }
    single { ProfileStore(get()) }
}
