/*
 * Koin bindings for launch and onboarding: one LaunchSettings over the launch preferences file,
 * plus presenters built fresh on each request, each with one injected dependency.
 */
package di

import android.content.Context
import launch.LaunchSettings
import launch.OnboardingContract
import launch.OnboardingPresenter
import launch.SplashContract
import launch.SplashPresenter
import onboarding.CoachMarksContract
import onboarding.CoachMarksScreenPresenter
import onboarding.WelcomeContract
import onboarding.WelcomeScreenPresenter
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val launchModule = module {
    // Because this is single, every consumer of LaunchSettings shares one instance over the same
    // preferences.
    single { LaunchSettings(androidContext().getSharedPreferences(LaunchSettings.PREFS_NAME, Context.MODE_PRIVATE)) }
    factory<SplashContract.Presenter> { SplashPresenter(get()) }
    factory<OnboardingContract.Presenter> { OnboardingPresenter(get()) }
    factory<WelcomeContract.WelcomePresenter> { WelcomeScreenPresenter(get()) }
    factory<CoachMarksContract.CoachMarksPresenter> { CoachMarksScreenPresenter(get()) }
}
