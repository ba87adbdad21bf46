/*
 * Fetches a store's flyers with a blocking OkHttp call wrapped in a Single. The request runs again
 * on each subscription, on the io scheduler. A non-success status becomes an IOException that
 * reaches the subscriber as an error. The nested exception classes only carry a message.
 */
package com.caltano.framework.data.ads

import com.pq.prestoq.data.network.FlippFlyerInfo
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The ads of the server: the weekly-ad flyers of a store, read from
 * `<baseUrl>flyers?storeId=…` (a JSON list as FlippFlyerInfo.parse reads it). Runs on the io
 * scheduler when subscribed.
 */
class AdDataSource(
    private val baseUrl: String,
    private val okHttpClient: OkHttpClient = OkHttpClient()
) {

    fun flyers(storeId: String): Single<List<FlippFlyerInfo>> = Single.fromCallable {
        // baseUrl is joined to "flyers" without a separator, so it must end in a slash; toHttpUrl
        // throws on a malformed URL. The store id is added as an encoded query parameter.
        val url = (baseUrl + "flyers").toHttpUrl().newBuilder().addQueryParameter("storeId", storeId).build()
        // use closes the response whether parsing succeeds or throws.
        okHttpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for flyers of store $storeId")
            FlippFlyerInfo.parse(response.body!!.string())
        }
    }.subscribeOn(Schedulers.io())

    class CategoryAdsFetchException(message: String) : Exception(message)

    class OffersFetchException(message: String) : Exception(message)

    class DealsSummaryFetchException(message: String) : Exception(message)

    class ExchangeRewardFailedException(message: String) : Exception(message)
}
