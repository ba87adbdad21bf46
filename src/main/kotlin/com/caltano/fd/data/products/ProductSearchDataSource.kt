/*
 * Runs keyword searches through GraphqlClient: a products-only query, and a combined one that also
 * returns the matching offers and the search page's hero ads. Both are deferred until subscription
 * on the io scheduler and return the typed response as parsed, without unwrapping.
 */
package com.caltano.fd.data.products

import com.caltano.bridge.offersproducts.data.graphql.moshi.GraphqlSearchResponse
import com.caltano.fd.data.offers.OfferDataSource
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductSearchResponse
import com.caltano.net.graphql.moshi.GraphqlClient
import com.caltano.net.graphql.moshi.MoshiGraphqlExecutableDocument
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * The product search of the server: the products whose words match a keyword (with their coupon tags),
 * alone or with the offers that match it too.
 */
class ProductSearchDataSource(private val client: GraphqlClient) {

    /**
     * The typed response is returned whole, so the count and cookie requested with the products
     * stay with them.
     */
    fun searchProducts(query: String): Single<GraphqlProductSearchResponse> = Single.fromCallable {
        client.data(MoshiGraphqlExecutableDocument("ProductSearch", PRODUCT_SEARCH, mapOf("query" to query)), GraphqlProductSearchResponse::class.java)
    }.subscribeOn(Schedulers.io())

    /** The products and the offers that match [query], with the search page's hero ads. */
    fun search(query: String): Single<GraphqlSearchResponse> = Single.fromCallable {
        client.data(MoshiGraphqlExecutableDocument("Search", SEARCH, mapOf("query" to query)), GraphqlSearchResponse::class.java)
    }.subscribeOn(Schedulers.io())

    internal companion object {
        // The offers reuse OfferDataSource.OFFER_FIELDS and the ads AD_LIST, so they parse like
        // those of the offers queries.
        const val SEARCH = """query Search(${'$'}query: String!) {
  heroTopAd(query: ${'$'}query) { ${OfferDataSource.AD_LIST} }
  heroBottomAd(query: ${'$'}query) { ${OfferDataSource.AD_LIST} }
  products(query: ${'$'}query) { cookie count products { brand title id images { altText default use urls { density url } } tags { code id type value } eligibilities { eligibilityId } } }
  searchOffers(query: ${'$'}query) {${OfferDataSource.OFFER_FIELDS}
  }
}"""
        // The products selection is the same text as in SEARCH; changing one without the other
        // makes the two searches return products of different shapes.
        const val PRODUCT_SEARCH = """query ProductSearch(${'$'}query: String!) {
  products(query: ${'$'}query) { cookie count products { brand title id images { altText default use urls { density url } } tags { code id type value } eligibilities { eligibilityId } } }
}"""
    }
}
