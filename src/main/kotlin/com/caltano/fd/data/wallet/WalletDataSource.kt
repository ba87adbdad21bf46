/*
 * Loads the shopper's wallet with one GraphQL query as a raw map and builds the Wallet by hand.
 * Offers and the loyalty card go through Moshi adapters, and the other fields through casts. Any
 * missing or mistyped field makes a cast throw, which fails the Single.
 */
package com.caltano.fd.data.wallet

import com.caltano.fd.data.offers.OfferDataSource
import com.caltano.feature.loyalty.data.graphql.moshi.GraphqlLoyaltyCard
import com.caltano.feature.offers.data.graphql.moshi.GraphqlOffer
import com.caltano.net.graphql.moshi.GraphqlClient
import com.caltano.net.graphql.moshi.MoshiGraphqlExecutableDocument
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import lh.Offer
import loyalty.LoyaltyCard
import serialization.MoshiProvider

/**
 * The signed-in shopper's wallet from the server (the request bears the session's token): the
 * loyalty card (null until verified), lifetime savings, clipped and redeemed offers. Runs on the io
 * scheduler when subscribed; a refusal throws IOException with the server's message.
 */
class WalletDataSource(private val client: GraphqlClient) {

    /**
     * A wallet category: its id and the server's displayName.
     */
    data class Category(val id: String, val name: String)

    data class Wallet(
        val loyaltyCard: LoyaltyCard?,
        val lifetimeSavingsInCents: Long,
        val clippedSavingsInCents: Long,
        val clipped: List<Offer>,
        val redeemed: List<Offer>,
        val unclippedCount: Int,
        val categories: List<Category>,
    )

    fun wallet(): Single<Wallet> = Single.fromCallable {
        val data = client.data(MoshiGraphqlExecutableDocument("Wallet", WALLET, emptyMap()), Map::class.java)
        val wallet = data["wallet"] as Map<*, *>
        val moshi = MoshiProvider.moshi()
        /**
         * Builds the offer list under key. Every element must parse, or checkNotNull throws, and
         * each GraphqlOffer is then cast to Offer.
         */
        val offers = { key: String -> (wallet[key] as List<*>).map { checkNotNull(moshi.adapter(GraphqlOffer::class.java).fromJsonValue(it)) as Offer } }
        /**
         * The loyalty card is null when the field is absent or null. Money and counts are read as
         * Number, since a parsed map can hold any numeric type, and toLong/toInt truncate. Each
         * category entry must carry string id and displayName.
         */
        Wallet(
            loyaltyCard = wallet["loyaltyCard"]?.let { moshi.adapter(GraphqlLoyaltyCard::class.java).fromJsonValue(it) },
            lifetimeSavingsInCents = (wallet["lifetimeSavingsInCents"] as Number).toLong(),
            clippedSavingsInCents = (wallet["clippedSavingsInCents"] as Number).toLong(),
            clipped = offers("clippedOffers"),
            redeemed = offers("redeemedOffers"),
            unclippedCount = (wallet["unclippedCount"] as Number).toInt(),
            categories = (wallet["categories"] as List<*>).map { it as Map<*, *>; Category(it["id"] as String, it["displayName"] as String) },
        )
    }.subscribeOn(Schedulers.io())

    private companion object {
        // Both offer lists splice in OfferDataSource.OFFER_FIELDS, so they have the shape
        // GraphqlOffer parses.
        const val WALLET = """query Wallet {
  wallet {
    loyaltyCard { barcodeType loyaltyId payload name }
    lifetimeSavingsInCents clippedSavingsInCents unclippedCount
    categories { id displayName }
    clippedOffers {${OfferDataSource.OFFER_FIELDS}
    }
    redeemedOffers {${OfferDataSource.OFFER_FIELDS}
    }
  }
}"""
    }
}
