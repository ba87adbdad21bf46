/*
 * A Koin module of app-wide singletons plus one view model factory; the push token repository
 * reads the base URL from resources.
 */
package di

import com.caltano.fd.data.ads.AdCollectionDataSource
import com.familydollar.R
import com.google.firebase.messaging.FirebaseMessaging
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import pushtoken.PushTokenRepository
import viewmodel.MessageCenterProxyViewModel

/** The process-level pieces: the message center's ads, the push token and Firebase's messaging. */
val shellModule = module {
    single { AdCollectionDataSource(get()) }
    viewModel { MessageCenterProxyViewModel(get()) }
    single { PushTokenRepository(androidContext().getString(R.string.api_base_url), get()) }
    // The messaging library's own instance is registered so that it can be injected rather than
    // fetched.
    single { FirebaseMessaging.getInstance() }
}
