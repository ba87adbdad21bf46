/*
 * A Koin module with one view model factory that takes an injected dependency.
 */
package di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import profile.UpdateProfileViewModel

/** The update-profile screen. */
val updateProfileModule = module {
    viewModel { UpdateProfileViewModel(get()) }
}
