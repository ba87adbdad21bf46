/*
 * Loads a product page through GraphqlClient, either by product id, with the products that mix and
 * match with it, or by the barcode of its item, with no related products. Both queries splice
 * PRODUCT_FIELDS, which in turn embeds OfferDataSource.OFFER_FIELDS for the product's offers, so
 * the detail shape is the same on both paths. Each call is deferred until subscription and runs on
 * the io scheduler.
 */
package com.caltano.fd.data.products

import ce.ProductDetails
import com.caltano.bridge.offersproducts.data.graphql.moshi.GraphqlProductWithOffersByBarcodeResponse
import com.caltano.bridge.offersproducts.data.graphql.moshi.GraphqlProductWithOffersWithMixAndMatch
import com.caltano.fd.data.offers.OfferDataSource
import com.caltano.net.graphql.moshi.GraphqlClient
import com.caltano.net.graphql.moshi.MoshiGraphqlExecutableDocument
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import offersproduct.OffersProduct

/** A product's page of the server: the product with its offers, by id or by the barcode of its item. */
class ProductDetailsDataSource(private val client: GraphqlClient) {

    /** The product with its offers, and the products sold with it (related). */
    class ProductPage(val product: ProductDetails, val related: List<products.Product>)

    fun productWithOffers(productId: String): Single<ProductPage> = Single.fromCallable {
        val data = client.data(
            MoshiGraphqlExecutableDocument("ProductWithOffers", PRODUCT_WITH_OFFERS, mapOf("productId" to productId)),
            GraphqlProductWithOffersWithMixAndMatch::class.java
        )
        /**
         * The product and its offers arrive as separate fields and are combined in
         * OffersProduct.Default; related is the mixAndMatchWith product list.
         */
        ProductPage(OffersProduct.Default(data.product, data.offers), data.products)
    }.subscribeOn(Schedulers.io())

    /** The product whose item carries [barcode], with its offers; an error when no product has it. */
    fun productWithOffersByBarcode(barcode: String): Single<ProductPage> = Single.fromCallable {
        val data = client.data(
            MoshiGraphqlExecutableDocument("ProductWithOffersByBarcode", PRODUCT_WITH_OFFERS_BY_BARCODE, mapOf("barcode" to barcode)),
            GraphqlProductWithOffersByBarcodeResponse::class.java
        )
        // A null product fails with an IOException naming the barcode; on this path related is
        // always empty.
        val product = data.productWithOffers as ProductDetails? ?: throw IOException("No product for barcode $barcode")
        ProductPage(product, emptyList())
    }.subscribeOn(Schedulers.io())

    internal companion object {
        // The shared product selection: price asks for both failure and success, and base and
        // promotion use a FixedPricePrice fragment, so other price models arrive with only
        // __typename.
        const val PRODUCT_FIELDS = """brand categories description id inventoryQuantity linkedProducts name shortDescription shortName soldBy unitSize
    images { altText default use urls { density url } }
    notices { agency description detailsUri title type images { altText default use urls { density url } } }
    tags { code description id title type value }
    eligibilities { eligibilityId }
    offers { count offers {${OfferDataSource.OFFER_FIELDS} } }
    price {
      failure { message type }
      success {
        __typename scenario soldBy unit mixAndMatchId info { code id type value }
        base { __typename ... on FixedPricePrice { model type price { currency denomination value } } }
        promotion { __typename ... on FixedPricePrice { model type price { currency denomination value } } }
        cost { purchaseQuantity totalCost { currency denomination value } }
        savings { percentSaved savingsQuantity totalSavingsAmount { currency denomination value } }
      }
    }"""

        // mixAndMatchWith takes the same productId, so one request returns the product and the
        // products that go with it.
        const val PRODUCT_WITH_OFFERS = """query ProductWithOffers(${'$'}productId: String!) {
  product(productId: ${'$'}productId) { $PRODUCT_FIELDS }
  products(mixAndMatchWith: ${'$'}productId) { cookie count products { brand title id images { altText default use urls { density url } } tags { code id type value } eligibilities { eligibilityId } } }
}"""

        // Every root field keys on the one barcode variable, and the fragments of OfferDataSource
        // are spliced in at compile time.
        const val PRODUCT_WITH_OFFERS_BY_BARCODE = """query ProductWithOffersByBarcode(${'$'}barcode: String!) {
  heroTopAd(barcode: ${'$'}barcode) { ${OfferDataSource.AD_LIST} }
  heroBottomAd(barcode: ${'$'}barcode) { ${OfferDataSource.AD_LIST} }
  productOffers(barcode: ${'$'}barcode) {${OfferDataSource.OFFER_FIELDS}
  }
  productByBarcode(barcode: ${'$'}barcode) { $PRODUCT_FIELDS }
}"""
    }
}
