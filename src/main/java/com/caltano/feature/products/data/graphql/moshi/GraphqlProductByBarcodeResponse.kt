/*
 * Holds the payload of a barcode query: two ad slots and the product. It serves ad results through
 * adsSearchResultOf and puts an empty GraphqlAdRefList in any null slot, so that delegate never
 * receives null.
 */
package com.caltano.feature.products.data.graphql.moshi

import ads.AdsSearchResult
import adsearch.adsSearchResultOf
import com.squareup.moshi.JsonClass
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList
import product.ProductModel
import products.ProductSource

@JsonClass(generateAdapter = true)
data class GraphqlProductByBarcodeResponse(
    val heroTopAd: GraphqlAdRefList?,
    val heroBottomAd: GraphqlAdRefList?,
    val productByBarcode: GraphqlProduct?
) : ProductSource, AdsSearchResult by adsSearchResultOf(
    heroTopAd ?: GraphqlAdRefList("", emptyList()),
    heroBottomAd ?: GraphqlAdRefList("", emptyList())
)
{
    /**
     * Throws IllegalStateException when productByBarcode is null, for example when the JSON had no
     * productByBarcode key.
     */
    override fun product(): ProductModel = checkNotNull(productByBarcode)
}
