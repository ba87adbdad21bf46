/*
 * A Koin module declaring two view models, each built with one injected dependency.
 */
package di

import notificationsettings.NotificationPreferencesViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import settings.AppSettingsViewModel

/** App settings (fingerprint log-in) and notification preferences. */
val settingsModule = module {
    viewModel { AppSettingsViewModel(get()) }
    viewModel { NotificationPreferencesViewModel(get()) }
}
