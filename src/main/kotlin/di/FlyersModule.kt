/*
 * A Koin module registering one view model factory that takes no injected dependencies.
 */
package di

import flyers.FlippStorefrontFlyerViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The weekly ad's Koin part: the flyer page view model of the other storefront version. */
val flyersModule = module {
    viewModel { FlippStorefrontFlyerViewModel() }
}
