/*
 * Loads the products of one taxonomy category, with prices and tags, through a single GraphQL
 * Products query, deferred until subscription on the io scheduler.
 */
package com.caltano.fd.data.products

import com.caltano.feature.products.data.graphql.moshi.GraphqlProductMatchInput
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductsResponse
import com.caltano.feature.products.data.graphql.moshi.ProductCategoryFilterInput
import com.caltano.net.graphql.moshi.GraphqlClient
import com.caltano.net.graphql.moshi.MoshiGraphqlExecutableDocument
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import products.Product

/** The products of a category of the product taxonomy (the Products query), with their price and coupon tags. */
class CategoryProductsDataSource(private val client: GraphqlClient) {

    fun products(categoryId: String): Single<List<Product>> = Single.fromCallable<List<Product>> {
        // The match input filters by exactly one category and leaves mixAndMatch and search null,
        // so no other filter is sent; the list is unwrapped from products.products.
        val match = GraphqlProductMatchInput(categories = listOf(ProductCategoryFilterInput(categoryId)), mixAndMatch = null, search = null)
        client.data(MoshiGraphqlExecutableDocument("Products", PRODUCTS, mapOf("match" to match)), GraphqlProductsResponse::class.java)
            .products.products
    }.subscribeOn(Schedulers.io())

    private companion object {
        // Unlike the search queries, this selection also asks for each product's price, with its
        // base price and its cost per purchase quantity.
        const val PRODUCTS = """query Products(${'$'}match: ProductMatchInput!) {
  products(match: ${'$'}match) {
    cookie count
    products {
      brand title id images { altText default use urls { density url } } tags { code id type value } eligibilities { eligibilityId }
      price { success { __typename info { code id type value } scenario soldBy unit mixAndMatchId
        base { __typename model type price { currency denomination value } }
        cost { purchaseQuantity totalCost { currency denomination value } } } }
    }
  }
}"""
    }
}
