/*
 * A Koin module with one shared category products data source and a selection view model created
 * per owner without dependencies.
 */
package di

import com.caltano.fd.data.products.CategoryProductsDataSource
import deals.ProductsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The product lists of the product taxonomy: their data source (GraphQL) and the selection's view model. */
val productsModule = module {
    single { CategoryProductsDataSource(get()) }
    viewModel { ProductsViewModel() }
}
