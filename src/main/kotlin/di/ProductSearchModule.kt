/*
 * A Koin module with one shared search data source and two view models, of which only the second
 * takes an injected dependency.
 */
package di

import com.caltano.fd.data.products.ProductSearchDataSource
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import fdsearch.FDSearchViewModel
import search.FDProductSearchViewModel

/** The product search: its data source (GraphQL) and the view models of the two search screens. */
val productSearchModule = module {
    single { ProductSearchDataSource(get()) }
    viewModel { FDProductSearchViewModel() }
    viewModel { FDSearchViewModel(get()) }
}
