/*
 * Loads a sponsored landing page with one GraphQL query. The query also asks for the page's
 * products and ranked offers as separate root fields, keyed by the page id. The returned data map
 * is parsed twice, once for the page and once for its content. Products and offers are indexed by
 * id so that the page's items, which name them by id, can look them up.
 */
package com.caltano.fd.data.sponsored

import ce.LandingItem
import com.caltano.bridge.offersproducts.data.graphql.moshi.GraphqlMultipleProductSummariesAndRankedOffersData
import com.caltano.bridge.offersproducts.data.graphql.moshi.GraphqlSponsoredLandingPageResponse
import com.caltano.fd.data.offers.OfferDataSource
import com.caltano.net.graphql.moshi.GraphqlClient
import com.caltano.net.graphql.moshi.MoshiGraphqlExecutableDocument
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import lh.Offer
import products.ProductSummary
import serialization.MoshiProvider

/**
 * A sponsored landing page of the server: its items (which name products and offers by id), with
 * the products and offers it names, in one request.
 */
class SponsoredLandingDataSource(private val client: GraphqlClient) {

    /** The page [pageId], with the ads that the ads site [siteId] of the network [networkId] places on it. */
    fun sponsoredLanding(pageId: String, networkId: String, siteId: String): Single<SponsoredLandingPage> = Single.fromCallable {
        val data = client.data(
            MoshiGraphqlExecutableDocument("SponsoredLanding", SPONSORED_LANDING, mapOf("id" to pageId, "networkId" to networkId, "siteId" to siteId)),
            Map::class.java
        )
        val moshi = MoshiProvider.moshi()
        // Each of the two response types reads only the root fields it declares from the same map:
        // sponsoredLandingPage here, products and rankedOffers on the next line.
        val page = checkNotNull(moshi.adapter(GraphqlSponsoredLandingPageResponse::class.java).fromJsonValue(data)).sponsoredLandingPage
        val content = checkNotNull(moshi.adapter(GraphqlMultipleProductSummariesAndRankedOffersData::class.java).fromJsonValue(data))
        // A missing product result or offer list gives an empty map, so lookups for ids named by
        // items can return null. With duplicate ids, associateBy keeps the last one.
        SponsoredLandingPage(
            items = page.items,
            products = content.productResult?.products.orEmpty().associateBy { it.id },
            offers = content.rankedOffers.orEmpty().associateBy { it.id }
        )
    }.subscribeOn(Schedulers.io())

    /** A page's items in order, and the products and offers they name, by id. */
    data class SponsoredLandingPage(val items: List<LandingItem>, val products: Map<String, ProductSummary>, val offers: Map<String, Offer>)

    private companion object {
        // A val, not a const val, since removePrefix is a function call. AD_LIST loses its leading
        // "adRef " because the items fragment already asks adRef on SLPAdItem.
        val SPONSORED_LANDING = """query SponsoredLanding(${'$'}id: String!, ${'$'}networkId: String!, ${'$'}siteId: String!) {
  sponsoredLandingPage(id: ${'$'}id, networkId: ${'$'}networkId, siteId: ${'$'}siteId) {
    items { __typename title
      ... on SLPAdItem { adRef }
      ... on SLPOfferGridItem { offers }
      ... on SLPOfferListItem { offers }
      ... on SLPProductGridItem { products }
      ... on SLPProductListItem { products }
    }
    ${OfferDataSource.AD_LIST.removePrefix("adRef ")}
  }
  products(sponsoredLandingPageId: ${'$'}id) { cookie count products { brand title id images { altText default use urls { density url } } tags { code id type value } eligibilities { eligibilityId } } }
  rankedOffers(sponsoredLandingPageId: ${'$'}id) {${OfferDataSource.OFFER_FIELDS}
  }
}"""
    }
}
