/*
 * Koin bindings for the home screen: one presenter shared by every injector, and a view model
 * given a reader of the stored home-store id.
 */
package di

import android.content.Context
import com.caltano.fd.data.loyalty.LoyaltyDataSource
import com.caltano.fd.home.HomeContract
import com.caltano.fd.home.HomePresenter
import homescreen.HomeViewModel
import launch.LaunchSettings
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val homeModule = module {
    // The host's presenter (FDHomeActivity's): one, so that the screens' presenters reach its sort sheet.
    single<HomeContract.Presenter> { HomePresenter(LoyaltyDataSource(get())) }
    viewModel {
        val settings = androidContext().getSharedPreferences(LaunchSettings.PREFS_NAME, Context.MODE_PRIVATE)
        // The lambda reads preferences on every call rather than once, so a home store saved later
        // is seen; it returns null when none is stored.
        HomeViewModel(get()) { settings.getString(HomeViewModel.HOME_STORE_ID, null) }
    }
}
