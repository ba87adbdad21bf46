package com.caltano.fd.data.ads

import com.caltano.fd.data.offers.OfferDataSource
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList
import com.caltano.framework.data.model.ResolvableAdWrapper
import com.caltano.net.graphql.moshi.GraphqlClient
import com.caltano.net.graphql.moshi.MoshiGraphqlExecutableDocument
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * The ads of one page of an ads site (the AdCollection query), by slot. Runs on the io scheduler
 * when subscribed.
 */
class AdCollectionDataSource(private val client: GraphqlClient) {

    fun adCollection(pageId: String, siteId: String): Single<AdCollection> = Single.fromCallable {
        val data = client.data(
            MoshiGraphqlExecutableDocument("AdCollection", QUERY, mapOf("pageId" to pageId, "siteId" to siteId)),
            GraphqlAdCollectionData::class.java
        )
        AdCollection(data.adCollection.map { SlotAd(it.slot, ResolvableAdWrapper.from(it.ads, emptyMap())) })
    }.subscribeOn(Schedulers.io())

    private companion object {
        const val QUERY = """query AdCollection(${'$'}pageId: String!, ${'$'}siteId: String!) {
  adCollection(pageId: ${'$'}pageId, siteId: ${'$'}siteId) { slot ads { ${OfferDataSource.AD_LIST} } }
}"""
    }
}

/** The ads of a page. */
class AdCollection(val ads: List<SlotAd>)

/** The ad of one slot of a page; [content] is null when the slot holds no ad to show. */
class SlotAd(val slot: String, val content: ResolvableAdWrapper?)

/** The `data` of the AdCollection query (read by reflection). */
data class GraphqlAdCollectionData(val adCollection: List<GraphqlSlotAds>)

data class GraphqlSlotAds(val slot: String, val ads: GraphqlAdRefList)
