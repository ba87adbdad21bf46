/*
 * A Koin module with one shared product details data source and two view models, of which only the
 * scanner's takes an injected dependency.
 */
package di

import com.caltano.fd.data.products.ProductDetailsDataSource
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import productscreens.ProductDetailsViewModel
import scanner.ScannerViewModel

/** A product's details: its data source (GraphQL), the screen's view model, and the scanner's, which looks items up there. */
val productDetailsModule = module {
    single { ProductDetailsDataSource(get()) }
    viewModel { ProductDetailsViewModel() }
    viewModel { ScannerViewModel(get()) }
}
