/*
 * Koin bindings for the password screens: two view models scoped to their owners, and a reset
 * presenter recreated on every injection.
 */
package di

import ff.ResetPasswordContract
import ff.ResetPasswordPresenter
import ff.VerifyPasswordViewModel
import forgotpassword.ForgotPasswordViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The password screens: forgot password, verify password, reset password. */
val passwordsModule = module {
    viewModel { ForgotPasswordViewModel(get()) }
    viewModel { VerifyPasswordViewModel(get()) }
    factory<ResetPasswordContract.ResetPasswordViewModel> { ResetPasswordPresenter(get(), get()) }
}
