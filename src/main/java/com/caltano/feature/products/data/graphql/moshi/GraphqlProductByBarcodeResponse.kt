package com.caltano.feature.products.data.graphql.moshi

import adrefs.AdRefs
import adsdomain.AdsSearchResult
import com.squareup.moshi.JsonClass
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList
import productdomain.Product
import productdomain.ProductByBarcodeResponse

/**
 * Missing hero ads are replaced by an empty ref list, so the delegated ad result never receives
 * null.
 */
@JsonClass(generateAdapter = true)
internal data class GraphqlProductByBarcodeResponse(
    val heroTopAd: GraphqlAdRefList?,
    val heroBottomAd: GraphqlAdRefList?,
    val productByBarcode: GraphqlProduct?
) : ProductByBarcodeResponse, AdsSearchResult by AdRefs.adsSearchResult(
    heroTopAd ?: GraphqlAdRefList("", emptyList()),
    heroBottomAd ?: GraphqlAdRefList("", emptyList())
)
{
    /**
     * Throws IllegalStateException when productByBarcode was absent or null.
     */
    override fun product(): Product = checkNotNull(productByBarcode)
}
