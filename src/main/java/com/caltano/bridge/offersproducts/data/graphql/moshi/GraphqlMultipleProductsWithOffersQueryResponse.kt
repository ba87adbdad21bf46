package com.caltano.bridge.offersproducts.data.graphql.moshi

import com.squareup.moshi.JsonClass
import graphql.Error
import graphql.GraphqlResponse

@JsonClass(generateAdapter = true)
internal data class GraphqlMultipleProductsWithOffersQueryResponse(
    val data: Map<String, GraphqlOffersProductsProductDetails>?,
    val error: String?,
    override val errors: List<Error>?,
) : GraphqlResponse<Nothing> {

    // data in the response comes back as a map keyed by "p" followed by the product id
    fun getProductDetails(productId: String): GraphqlOffersProductsProductDetails? {
        // For productId "123" the key looked up is "p123". Null data or an absent key gives null.
        return data?.get("p$productId")
    }
}
