package di

import com.caltano.fd.data.products.ProductDetailsDataSource
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import productscreens.ProductDetailsViewModel

/** A product's details: its data source (GraphQL) and the screen's view model. */
val productDetailsModule = module {
    single { ProductDetailsDataSource(get()) }
    viewModel { ProductDetailsViewModel() }
}
