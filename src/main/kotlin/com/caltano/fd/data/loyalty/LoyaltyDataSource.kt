/*
 * Fetches the shopper's loyalty card with one GraphQL query through the shared GraphqlClient,
 * deferred until subscription and run on the io scheduler.
 */
package com.caltano.fd.data.loyalty

import com.caltano.feature.loyalty.data.graphql.moshi.GraphqlLoyaltyDataQueryResponseData
import com.caltano.net.graphql.moshi.GraphqlClient
import com.caltano.net.graphql.moshi.MoshiGraphqlExecutableDocument
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import loyalty.LoyaltyCard

/** The shopper's loyalty data from the server; runs on the io scheduler when subscribed. */
class LoyaltyDataSource(private val client: GraphqlClient) {

    /**
     * Mirrors the GraphQL envelope, so client.execute can read both data and errors into it.
     */
    internal class Reply(val data: GraphqlLoyaltyDataQueryResponseData?, val errors: List<graphql.Error>?)

    /** The shopper's loyalty card (id and barcode). */
    fun loyaltyCard(): Single<LoyaltyCard> = Single.fromCallable<LoyaltyCard> {
        val reply = client.execute(MoshiGraphqlExecutableDocument("LoyaltyData", LOYALTY_DATA, emptyMap()), Reply::class.java)
        /**
         * A missing card fails the Single with an IOException carrying the first GraphQL error
         * message, or a fixed text when the reply has none.
         */
        reply.data?.gqlLoyaltyCard ?: throw IOException(reply.errors?.firstOrNull()?.message ?: "no loyalty card")
    }.subscribeOn(Schedulers.io())

    private companion object {
        const val LOYALTY_DATA = """query LoyaltyData {
  loyaltyCard { barcodeType loyaltyId payload name }
  availableLoyaltyRewards { rewardId }
}"""
    }
}
