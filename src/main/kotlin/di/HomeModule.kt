package di

import android.content.Context
import homescreen.HomeViewModel
import launch.LaunchSettings
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val homeModule = module {
    viewModel {
        val settings = androidContext().getSharedPreferences(LaunchSettings.PREFS_NAME, Context.MODE_PRIVATE)
        HomeViewModel(get()) { settings.getString(HomeViewModel.HOME_STORE_ID, null) }
    }
}
