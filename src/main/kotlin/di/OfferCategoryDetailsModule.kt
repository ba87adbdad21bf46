/*
 * A Koin factory for the category details presenter, built fresh on each request with two injected
 * dependencies and a supplier of top categories.
 */
package di

import com.caltano.fd.data.taxonomy.TaxonomyDataSource
import com.caltano.fd.deals.OfferCategoryDetailsContract.OfferCategoryDetailsPresenter
import com.caltano.fd.deals.OfferCategoryDetailsScreenPresenter
import org.koin.dsl.module

/**
 * The category details screens' presenter: offers and clips through OfferDataSource, the host's
 * sort sheet, and the top categories of the offer taxonomy (TaxonomyDataSource).
 */
val offerCategoryDetailsModule = module {
    factory<OfferCategoryDetailsPresenter> {
        val taxonomy = get<TaxonomyDataSource>()
        OfferCategoryDetailsScreenPresenter(get(), get()) {
            // Top categories are the taxonomy graph's nodes that have no parents; the filter runs
            // inside map each time the supplier is called.
            taxonomy.taxonomy().map { tree -> tree.graph.filter { it.parents.isEmpty() } }
        }
    }
}
