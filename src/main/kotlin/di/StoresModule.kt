/*
 * A Koin module holding one shared store data source instance.
 */
package di

import com.caltano.fd.data.stores.StoreDataSource
import org.koin.dsl.module

/** The store directory (store search, store details). */
val storesModule = module {
    single { StoreDataSource(get()) }
}
