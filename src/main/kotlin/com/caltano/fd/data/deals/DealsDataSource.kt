package com.caltano.fd.data.deals

import com.caltano.bridge.offersproducts.data.graphql.moshi.GraphqlMerchandizedCategoryData
import com.caltano.fd.data.offers.OfferDataSource
import com.caltano.fd.data.user.FavoriteStore
import com.caltano.feature.loyalty.data.graphql.moshi.GraphqlIssuedReward
import com.caltano.net.graphql.moshi.GraphqlClient
import com.caltano.net.graphql.moshi.MoshiGraphqlExecutableDocument
import graphql.Error
import graphql.GraphqlResponse
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.IOException

/**
 * The deals page of the server (the Deals query): the shopper's favourite store, the merchandized
 * deals of the store for an ads site (hero ads, category previews with their ads, the category
 * names), and the rewards issued to the shopper. Runs on the io scheduler when subscribed.
 */
class DealsDataSource(private val client: GraphqlClient) {

    /** The deals of the store [storeId] (of every store when null) for the ads site [siteId]. */
    fun deals(storeId: String?, siteId: String): Single<GraphqlDealsData> = Single.fromCallable {
        val variables = mutableMapOf<String, Any>("siteId" to siteId)
        storeId?.let { variables["storeId"] = it }
        val reply = client.execute(
            MoshiGraphqlExecutableDocument("Deals", DEALS, variables),
            GraphqlDealsQueryResponse::class.java
        )
        reply.data ?: throw IOException(reply.errors?.firstOrNull()?.message ?: reply.error)
    }.subscribeOn(Schedulers.io())

    private companion object {
        const val PLACEMENT_FIELDS = """
      placementId position
      ad {
        __typename aid aiid height width type
        ... on NamedControlAd { control version }
        ... on OfferAd { offerId version }
        ... on LayoutAd { version rows { height columns { adRef width } } }
        ... on CarouselCollectionAd { title subtitle version placements { adRef displayDurationMs height id width } }
        ... on ImageAd { version image { id altText revision densities { density url } action { action target } } }
        ... on EmptyAd { version }
      }"""

        const val DEALS = """query Deals(${'$'}storeId: String, ${'$'}siteId: String!) {
  favoriteStore(storeId: ${'$'}storeId) { id storeLatitude storeLongitude storeNumber streetAddress zipcode chainId }
  deals(storeId: ${'$'}storeId, siteId: ${'$'}siteId) {
    heroTopAd { adRef adList {$PLACEMENT_FIELDS } }
    heroBottomAd { adRef adList {$PLACEMENT_FIELDS } }
    previewCategories {
      __typename
      ... on OffersTaxonomyNodePreview {
        categoryId
        ads {$PLACEMENT_FIELDS }
        deals {${OfferDataSource.OFFER_FIELDS}}
      }
    }
    taxonomy { id displayName allowedTypes graph { id displayName type renderingTemplate children parents images { altText caption type } } }
  }
  issuedLoyaltyRewards {
    rewardInstanceId expiryDateTime requestedStoreId scannablePayload barcodeType chainProvisioningStatus storeProvisioningStatus
    reward { rewardId displayName description brand pointCost termsAndConditions status pluPrices images { backgroundColor imageDensity purpose url } }
  }
}"""
    }
}

/** The reply of the Deals query (read by reflection: no adapter is generated for it). */
data class GraphqlDealsQueryResponse(
    val data: GraphqlDealsData?,
    val error: String?,
    override val errors: List<Error>?,
) : GraphqlResponse<GraphqlDealsData>

/**
 * The `data` of the Deals query. [favoriteStore] is null when the shopper has no store (or an
 * unknown one).
 */
data class GraphqlDealsData(
    val favoriteStore: FavoriteStore?,
    val deals: GraphqlMerchandizedCategoryData,
    val issuedLoyaltyRewards: List<GraphqlIssuedReward> = emptyList(),
)
