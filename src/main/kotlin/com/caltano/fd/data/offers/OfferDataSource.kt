package com.caltano.fd.data.offers

import com.caltano.bridge.offersproducts.data.graphql.moshi.GraphqlMerchandizedCategoryQueryResponse
import com.caltano.feature.offers.data.graphql.moshi.GraphqlClaimOfferQueryResponse
import com.caltano.feature.offers.data.graphql.moshi.GraphqlRankedOffersQueryResponse
import com.caltano.net.graphql.moshi.GraphqlClient
import com.caltano.net.graphql.moshi.MoshiGraphqlExecutableDocument
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import lh.Offer
import products.Product
import taxonomy.TaxonomyNode

/**
 * The offers of the server: the ranked offers (deals feed), clipping one offer, and the
 * merchandized page of a category. Each call runs on the io scheduler when subscribed.
 */
class OfferDataSource(private val client: GraphqlClient) {

    /** The ranked offers, for a store and/or one category when given. */
    fun rankedOffers(storeId: String? = null, category: String? = null): Single<List<Offer>> = Single.fromCallable<List<Offer>> {
        val variables = mutableMapOf<String, Any>()
        storeId?.let { variables["storeId"] = it }
        category?.let { variables["category"] = it }
        val reply = client.execute(
            MoshiGraphqlExecutableDocument("RankedOffers", RANKED_OFFERS, variables),
            GraphqlRankedOffersQueryResponse::class.java
        )
        reply.data?.rankedOffers ?: throw IOException(reply.errors?.firstOrNull()?.message ?: reply.error)
    }.subscribeOn(Schedulers.io())

    /** Clips the offer for the shopper. */
    fun claimOffer(offerId: String): Completable = Completable.fromAction {
        val reply = client.execute(
            MoshiGraphqlExecutableDocument("ClaimOffer", CLAIM_OFFER, mapOf("offerId" to offerId)),
            GraphqlClaimOfferQueryResponse::class.java
        )
        val error = reply.errors?.firstOrNull()?.message ?: reply.error
        when {
            error == null -> Unit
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
        val nodes = data.taxonomy?.graph.orEmpty().associateBy { it.id }
        MerchandizedCategory(
            subcategories = data.browseSubcategoryIds.orEmpty().mapNotNull { nodes[it] },
            products = data.products?.products.orEmpty()
        )
    }.subscribeOn(Schedulers.io())

    /** A category's page: the sub-categories to browse and the products filed under it. */
    data class MerchandizedCategory(val subcategories: List<TaxonomyNode>, val products: List<Product>)

    class AlreadyClaimedOfferException(val offerId: String, message: String) : Exception(message)

    class ClaimOfferFailedException(val offerId: String, message: String) : Exception(message)

    class DeclineOfferFailedException(val offerId: String, message: String) : Exception(message)

    internal companion object {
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

        const val RANKED_OFFERS = """query RankedOffers(${'$'}storeId: String, ${'$'}category: String) {
  rankedOffers(storeId: ${'$'}storeId, category: ${'$'}category) {$OFFER_FIELDS
  }
}"""

        const val AD_LIST = "adRef adList { placementId position ad { __typename aid aiid height width type version } }"

        const val MERCHANDIZED_CATEGORY = """query MerchandizedCategory(${'$'}categoryId: String!) {
  heroTopAd(categoryId: ${'$'}categoryId) { $AD_LIST }
  heroBottomAd(categoryId: ${'$'}categoryId) { $AD_LIST }
  browseSubcategories(categoryId: ${'$'}categoryId)
  navOptionsCategories(categoryId: ${'$'}categoryId)
  products(categoryId: ${'$'}categoryId) { cookie count products { brand title id images { altText default use urls { density url } } tags { id } eligibilities { type } } }
  taxonomy(nodeId: ${'$'}categoryId) { allowedTypes displayName id graph { id displayName children parents renderingTemplate type images { altText default use urls { density url } } } }
}"""

        const val CLAIM_OFFER = """mutation ClaimOffer(${'$'}offerId: String!) {
  claimOffer(offerId: ${'$'}offerId)
}"""
    }
}
