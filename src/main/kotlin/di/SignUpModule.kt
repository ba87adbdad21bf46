/*
 * Koin bindings for sign-up, where only the draft outlives a single injection.
 */
package di

import auth.SignUpContract
import auth.SignUpDraft
import auth.SignUpPresenter
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import signupemail.SignUpEmailViewModel

/** Sign-up: the e-mail step's view model, the form's presenter, and the sign-up under way shared by the steps. */
val signUpModule = module {
    // Because this is single, every step that injects the draft shares one object for the whole
    // flow.
    single { SignUpDraft() }
    viewModel { SignUpEmailViewModel(get()) }
    factory<SignUpContract.Presenter> { SignUpPresenter(get(), get()) }
}
