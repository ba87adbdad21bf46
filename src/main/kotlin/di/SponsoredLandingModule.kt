/*
 * A Koin module registering a single data source with one injected dependency.
 */
package di

import com.caltano.fd.data.sponsored.SponsoredLandingDataSource
import org.koin.dsl.module

/** The sponsored landing page's data source (GraphQL); its screen's view model is the product search's (favorites). */
val sponsoredLandingModule = module {
    single { SponsoredLandingDataSource(get()) }
}
