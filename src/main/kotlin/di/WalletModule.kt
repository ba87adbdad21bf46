/*
 * A Koin module with one wallet data source shared app-wide, and two view models whose three and
 * two dependencies Koin supplies.
 */
package di

import com.caltano.fd.data.wallet.WalletDataSource
import com.caltano.fd.wallet.ClaimedOffersViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import wallet.WalletViewModel

/** The Wallet tab, its clipped coupons and redeemed offers. */
val walletModule = module {
    single { WalletDataSource(get()) }
    viewModel { WalletViewModel(get(), get(), get()) }
    viewModel { ClaimedOffersViewModel(get(), get()) }
}
