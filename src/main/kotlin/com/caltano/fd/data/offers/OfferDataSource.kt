/*
 * Builds GraphQL documents for offers and category pages, sends them through GraphqlClient, and
 * turns the replies into Offer lists and small page models. The companion assembles the query
 * texts from two shared fragments, OFFER_FIELDS and AD_LIST, which the product data sources also
 * splice in, so a field change there reaches every query. Optional arguments go into the variables
 * map only when non-null. Most methods check the reply themselves and fail with an IOException
 * carrying the first GraphQL error, else the reply's error field; claimOffer maps errors to its
 * own exceptions.
 */
package com.caltano.fd.data.offers

import com.caltano.bridge.offersproducts.data.graphql.moshi.GraphqlMerchandizedCategoryQueryResponse
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList
import com.caltano.feature.offers.data.graphql.moshi.GraphqlCategoryDetailQueryResponse
import com.caltano.feature.offers.data.graphql.moshi.GraphqlClaimOfferQueryResponse
import com.caltano.feature.offers.data.graphql.moshi.GraphqlOffer
import com.caltano.feature.offers.data.graphql.moshi.GraphqlOffersMatchingBarcodeResponse
import com.caltano.feature.offers.data.graphql.moshi.GraphqlRankedOffersQueryResponse
import com.caltano.feature.offers.data.graphql.moshi.GraphqlSearchOffersResponse
import com.caltano.net.graphql.moshi.GraphqlClient
import com.caltano.net.graphql.moshi.MoshiGraphqlExecutableDocument
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import lh.Offer
import products.Product
import serialization.MoshiProvider
import taxonomy.TaxonomyNode

/**
 * The offers of the server: the ranked offers (deals feed), clipping one offer, the offer search,
 * and the merchandized page of a category. Each call runs on the io scheduler when subscribed.
 */
class OfferDataSource(private val client: GraphqlClient) {

    /** The ranked offers, for a store and/or one category when given. */
    fun rankedOffers(storeId: String? = null, category: String? = null): Single<List<Offer>> = Single.fromCallable<List<Offer>> {
        val variables = mutableMapOf<String, Any>()
        // Null arguments are left out of the map rather than sent as null; the query declares both
        // nullable, so an absent one is simply unset.
        storeId?.let { variables["storeId"] = it }
        category?.let { variables["category"] = it }
        val reply = client.execute(
            MoshiGraphqlExecutableDocument("RankedOffers", RANKED_OFFERS, variables),
            GraphqlRankedOffersQueryResponse::class.java
        )
        // An empty list is a success, and only a missing rankedOffers fails; the message falls
        // back from the first GraphQL error to reply.error.
        reply.data?.rankedOffers ?: throw IOException(reply.errors?.firstOrNull()?.message ?: reply.error)
    }.subscribeOn(Schedulers.io())

    /**
     * The offers of [category] (all coupons for "*") for the store, ranked by the server, with the
     * hero ads of the category page of the ads site [siteId].
     */
    fun categoryDetail(storeId: String?, category: String, siteId: String): Single<CategoryDetail> = Single.fromCallable {
        // category and siteId are required by the query (String!), so they are always put; storeId
        // only when given.
        val variables = mutableMapOf<String, Any>("category" to category, "siteId" to siteId)
        storeId?.let { variables["storeId"] = it }
        val reply = client.execute(
            MoshiGraphqlExecutableDocument("CategoryDetail", CATEGORY_DETAIL, variables),
            GraphqlCategoryDetailQueryResponse::class.java
        )
        val data = reply.data ?: throw IOException(reply.errors?.firstOrNull()?.message ?: reply.error)
        // Only rankedOffers is defaulted to an empty list; the ad fields go through as the reply
        // holds them.
        CategoryDetail(data.heroTopAd, data.heroBottomAd, data.rankedOffers.orEmpty())
    }.subscribeOn(Schedulers.io())

    /**
     * The offers matching [query] for the store (every store's when null), in the server's order.
     * The app's [userAgent] and [deviceId] go with the request.
     */
    fun searchOffers(query: String, storeId: String?, userAgent: String, deviceId: String): Single<List<Offer>> = Single.fromCallable<List<Offer>> {
        val variables = mutableMapOf<String, Any>("query" to query, "userAgent" to userAgent, "deviceId" to deviceId)
        storeId?.let { variables["storeId"] = it }
        // Unlike rankedOffers this goes through client.data, and only the searchOffers list of the
        // response is returned.
        client.data(MoshiGraphqlExecutableDocument("SearchOffers", SEARCH_OFFERS, variables), GraphqlSearchOffersResponse::class.java).searchOffers
    }.subscribeOn(Schedulers.io())

    /** A category's offers page: its ads above and below, and its offers in the server's order. */
    data class CategoryDetail(val heroTopAd: GraphqlAdRefList, val heroBottomAd: GraphqlAdRefList, val offers: List<Offer>)

    /** Clips the offer for the shopper. */
    fun claimOffer(offerId: String): Completable = Completable.fromAction {
        val reply = client.execute(
            MoshiGraphqlExecutableDocument("ClaimOffer", CLAIM_OFFER, mapOf("offerId" to offerId)),
            GraphqlClaimOfferQueryResponse::class.java
        )
        // The mutation's result is not read: success is the absence of any error, taken from the
        // GraphQL errors first, then reply.error.
        val error = reply.errors?.firstOrNull()?.message ?: reply.error
        when {
            error == null -> Unit
            // A message containing "already claimed" in any case, such as "Offer Already Claimed",
            // becomes AlreadyClaimedOfferException so callers can tell it from other failures; any
            // other message becomes ClaimOfferFailedException.
            error.contains("already claimed", ignoreCase = true) -> throw AlreadyClaimedOfferException(offerId, error)
            else -> throw ClaimOfferFailedException(offerId, error)
        }
    }.subscribeOn(Schedulers.io())

    /** The merchandized page of [categoryId]: its sub-categories in the server's order, named by its taxonomy, and its products. */
    fun merchandizedCategory(categoryId: String): Single<MerchandizedCategory> = Single.fromCallable {
        val reply = client.execute(
            MoshiGraphqlExecutableDocument("MerchandizedCategory", MERCHANDIZED_CATEGORY, mapOf("categoryId" to categoryId)),
            GraphqlMerchandizedCategoryQueryResponse::class.java
        )
        val data = reply.data ?: throw IOException(reply.errors?.firstOrNull()?.message ?: reply.error)
        // Indexes the taxonomy graph by node id so the subcategory ids resolve in one pass;
        // mapNotNull drops ids with no node, so ids [a, b] with only node a in the graph give [a].
        val nodes = data.taxonomy?.graph.orEmpty().associateBy { it.id }
        MerchandizedCategory(
            subcategories = data.browseSubcategoryIds.orEmpty().mapNotNull { nodes[it] },
            products = data.products?.products.orEmpty(),
            heroTopAd = data.heroTopAd,
            heroBottomAd = data.heroBottomAd
        )
    }.subscribeOn(Schedulers.io())

    /**
     * One offer by its id, with the category it is filed under (its id and name, when it has one).
     * The reply's envelope is read as plain JSON values and the offer by its adapter.
     */
    fun offerDetails(offerId: String): Single<OfferDetail> = Single.fromCallable {
        val reply = client.execute(
            MoshiGraphqlExecutableDocument("OfferDetails", OFFER_DETAILS, mapOf("offerId" to offerId)),
            Map::class.java
        )
        // The reply is an untyped map, so data, errors and error are read by key; a missing offer
        // fails with the first error's message, else the error string.
        val data = reply["data"] as Map<*, *>?
        val offer = data?.get("offer")
            ?: throw IOException(((reply["errors"] as List<*>?)?.firstOrNull() as Map<*, *>?)?.get("message") as String? ?: reply["error"] as String?)
        val category = data["offerCategory"] as Map<*, *>?
        OfferDetail(
            offer = checkNotNull(MoshiProvider.moshi().adapter(GraphqlOffer::class.java).fromJsonValue(offer)),
            categoryId = category?.get("id") as String?,
            categoryName = category?.get("displayName") as String?
        )
    }.subscribeOn(Schedulers.io())

    /**
     * The offers that match the item of a scanned [barcode] (its UPC) at the store. The reply's
     * envelope is read as plain JSON values and its data by its adapter.
     */
    fun offersMatchingBarcode(barcode: String, storeId: String?): Single<List<Offer>> = Single.fromCallable<List<Offer>> {
        val variables = mutableMapOf<String, Any>("barcode" to barcode)
        // storeId is put only when given; the query passes it to productOffers as nullable.
        storeId?.let { variables["storeId"] = it }
        client.data(
            MoshiGraphqlExecutableDocument("OffersMatchingBarcode", OFFERS_MATCHING_BARCODE, variables),
            GraphqlOffersMatchingBarcodeResponse::class.java
        ).matchingOffers
    }.subscribeOn(Schedulers.io())

    /** An offer and the category it is filed under. */
    data class OfferDetail(val offer: Offer, val categoryId: String?, val categoryName: String?)

    /** A category's page: the sub-categories to browse, the products filed under it, and the hero ads placed on it. */
    data class MerchandizedCategory(
        val subcategories: List<TaxonomyNode>,
        val products: List<Product>,
        val heroTopAd: GraphqlAdRefList? = null,
        val heroBottomAd: GraphqlAdRefList? = null,
    )

    /**
     * Thrown by claimOffer when the error message says the offer is already claimed, with the
     * offer id and the server's message.
     */
    class AlreadyClaimedOfferException(val offerId: String, message: String) : Exception(message)

    /**
     * Thrown by claimOffer for any other error message.
     */
    class ClaimOfferFailedException(val offerId: String, message: String) : Exception(message)

    class DeclineOfferFailedException(val offerId: String, message: String) : Exception(message)

    /**
     * internal, so the product data sources in the same module can splice OFFER_FIELDS and AD_LIST
     * into their own queries.
     */
    internal companion object {
        // The selection set of one offer, spliced into every query that returns offers; it starts
        // with a newline, so it is placed right after an opening brace. __typename comes with the
        // inline fragments, which lets each decorator and parameter shape be told apart.
        const val OFFER_FIELDS = """
    id temporalStatus retailerDisplayCategoryIds storeId multipleUse maxRedeemCount popularity
    offerDescription shortDescription terms activeDate valueText expirationDate clipStartDate clipEndDate
    brand claimedCount maxTransactionRedeemCount isExclusive featured offerType offerValueType fundingType
    images { altText default use urls { density swiftlyDensity swiftlyDeviceClass url } }
    shopperOffer { actions { action date source sourceId } claimed loyaltyReward source sourceId redeemed }
    decorators { __typename priority type ... on ExpiringOfferDecorator { expireDate } }
    offerParameters {
      __typename availableDays offerValue
      ... on BoGoParameters { buyQuantity getQuantity }
      ... on CentsOffParameters { buyQuantity }
      ... on CompoundCentsOffParameters { buyQuantity }
      ... on CompoundFixedPriceParameters { buyQuantity }
      ... on FixedPriceParameters { buyQuantity }
      ... on FreeOfferParameters { buyQuantity }
      ... on PercentOffParameters { buyQuantity }
      ... on OrderTotalParameters { maxPurchase maxRewardQuantity minPurchase }
    }
    sortGroups { dimensions { dimensionId rank } groupId }"""

        // ${'$'} writes a literal dollar, which the GraphQL variables need and which Kotlin would
        // otherwise read as a template; $OFFER_FIELDS is a real template, resolved at compile time
        // because both are const.
        const val RANKED_OFFERS = """query RankedOffers(${'$'}storeId: String, ${'$'}category: String) {
  rankedOffers(storeId: ${'$'}storeId, category: ${'$'}category) {$OFFER_FIELDS
  }
}"""

        // The ad fields of one hero slot, spliced inside the braces of heroTopAd and heroBottomAd;
        // each ad kind adds its own fields through an inline fragment.
        const val AD_LIST = """adRef adList { placementId position ad {
    __typename aid aiid height width type version
    ... on NamedControlAd { control }
    ... on OfferAd { offerId }
    ... on LayoutAd { rows { height columns { adRef width } } }
    ... on CarouselCollectionAd { title subtitle placements { adRef displayDurationMs height id width } }
    ... on ImageAd { image { id altText revision densities { density url } action { action target } } }
  } }"""

        // One categoryId feeds the hero ads, subcategories, products and taxonomy, so a single
        // request fills a MerchandizedCategory.
        const val MERCHANDIZED_CATEGORY = """query MerchandizedCategory(${'$'}categoryId: String!) {
  heroTopAd(categoryId: ${'$'}categoryId) { $AD_LIST }
  heroBottomAd(categoryId: ${'$'}categoryId) { $AD_LIST }
  browseSubcategories(categoryId: ${'$'}categoryId)
  navOptionsCategories(categoryId: ${'$'}categoryId)
  products(categoryId: ${'$'}categoryId) { cookie count products { brand title id images { altText default use urls { density url } } tags { id } eligibilities { type } } }
  taxonomy(nodeId: ${'$'}categoryId) { allowedTypes displayName id graph { id displayName children parents renderingTemplate type images { altText default use urls { density url } } } }
}"""

        // offer and offerCategory are two root fields of one request; offerDetails reads them
        // under those keys from the untyped reply.
        const val OFFER_DETAILS = """query OfferDetails(${'$'}offerId: String!) {
  offer(offerId: ${'$'}offerId) {$OFFER_FIELDS
  }
  offerCategory(offerId: ${'$'}offerId) { id displayName }
}"""

        // The same rankedOffers field as RankedOffers, but with category required and the hero ads
        // of siteId alongside.
        const val CATEGORY_DETAIL = """query CategoryDetail(${'$'}storeId: String, ${'$'}category: String!, ${'$'}siteId: String!) {
  heroTopAd(categoryId: ${'$'}category, siteId: ${'$'}siteId) { $AD_LIST }
  heroBottomAd(categoryId: ${'$'}category, siteId: ${'$'}siteId) { $AD_LIST }
  rankedOffers(storeId: ${'$'}storeId, category: ${'$'}category) {$OFFER_FIELDS
  }
}"""

        const val OFFERS_MATCHING_BARCODE = """query OffersMatchingBarcode(${'$'}barcode: String!, ${'$'}storeId: String) {
  productOffers(barcode: ${'$'}barcode, storeId: ${'$'}storeId) {$OFFER_FIELDS
  }
}"""

        const val SEARCH_OFFERS = """query SearchOffers(${'$'}query: String!, ${'$'}storeId: String, ${'$'}userAgent: String, ${'$'}deviceId: String) {
  heroTopAd(query: ${'$'}query) { $AD_LIST }
  heroBottomAd(query: ${'$'}query) { $AD_LIST }
  searchOffers(query: ${'$'}query, storeId: ${'$'}storeId, userAgent: ${'$'}userAgent, deviceId: ${'$'}deviceId) {$OFFER_FIELDS
  }
}"""

        // The only mutation here; claimOffer returns a scalar, so no selection set follows it.
        const val CLAIM_OFFER = """mutation ClaimOffer(${'$'}offerId: String!) {
  claimOffer(offerId: ${'$'}offerId)
}"""
    }
}
