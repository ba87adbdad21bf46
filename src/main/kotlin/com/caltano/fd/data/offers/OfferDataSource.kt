package com.caltano.fd.data.offers

import com.caltano.feature.offers.data.graphql.moshi.GraphqlClaimOfferQueryResponse
import com.caltano.feature.offers.data.graphql.moshi.GraphqlRankedOffersQueryResponse
import com.caltano.net.graphql.moshi.GraphqlClient
import com.caltano.net.graphql.moshi.MoshiGraphqlExecutableDocument
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import lh.Offer

/**
 * The offers of the server: the ranked offers (deals feed) and clipping one offer. Each call runs
 * on the io scheduler when subscribed.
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

    class AlreadyClaimedOfferException(val offerId: String, message: String) : Exception(message)

    class ClaimOfferFailedException(val offerId: String, message: String) : Exception(message)

    class DeclineOfferFailedException(val offerId: String, message: String) : Exception(message)

    private companion object {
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

        const val CLAIM_OFFER = """mutation ClaimOffer(${'$'}offerId: String!) {
  claimOffer(offerId: ${'$'}offerId)
}"""
    }
}
