package com.caltano.bridge.offersproducts.data.graphql.moshi

import adsearch.adsSearchResultOf
import ads.AdsSearchResult
import com.squareup.moshi.JsonClass
import com.caltano.feature.offers.data.graphql.moshi.GraphqlOffer
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList
import lh.Offer
import offersproduct.OffersProduct
import offersproduct.OffersProductResponse

/**
 * A missing hero ad is replaced by an empty GraphqlAdRefList, so adsSearchResultOf always gets two lists.
 * The merge runs once, when the object is built.
 */
@JsonClass(generateAdapter = true)
data class GraphqlProductWithOffersByBarcodeResponse(
    val heroTopAd: GraphqlAdRefList?,
    val heroBottomAd: GraphqlAdRefList?,
    val productOffers: List<GraphqlOffer>,
    val productByBarcode: GraphqlOffersProductsProductDetails?,
) : OffersProductResponse,
    AdsSearchResult by adsSearchResultOf(
        heroTopAd ?: GraphqlAdRefList("", emptyList()),
        heroBottomAd ?: GraphqlAdRefList("", emptyList()),
    ) {

    override val offers: List<Offer>
        get() = productOffers

    /**
     * This is null when no product matched the barcode, while offers still exposes productOffers.
     */
    override val productWithOffers: OffersProduct?
        get() = productByBarcode?.let { OffersProduct.Default(it, productOffers) }
}
