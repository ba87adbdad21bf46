/*
 * Decides, for each error that reaches RxJava's global error handler, whether to log it or let it
 * crash the app. accept unwraps an UndeliverableException to its cause and maps known error types
 * to a fixed label. It then either logs that label to analytics or rethrows the error.
 */
package com.pq.prestoq

import com.analytics.logging.events.FDAnalytics
import com.apollographql.apollo.exception.ApolloHttpException
import com.apollographql.apollo.exception.ApolloNetworkException
import com.apollographql.apollo.exception.ApolloParseException
import com.caltano.fd.data.offers.OfferDataSource
import com.caltano.framework.data.ads.AdDataSource
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.functions.Consumer
import java.io.IOException
import okhttp3.internal.http2.StreamResetException
import retrofit2.HttpException

// Global RxJava error handler: known errors are logged instead of crashing the app, all others are rethrown.
object CrashPreventer: Consumer<Throwable> {

    /**
     * Returns normally only after logging a matched error.
     */
    override fun accept(throwable: Throwable) {
        val unwrapped = when (throwable) {
            is UndeliverableException -> {
                // Classify the cause that RxJava wrapped; a wrapper with no cause is classified as
                // itself and falls through to null.
                throwable.cause ?: throwable
            }
            else -> throwable
        }

        // Branches are tried in order, so StreamResetException gets its own label before the
        // IOException branch is reached. Any other IOException passes only when its message is
        // exactly "Canceled"; a "timeout" message, for example, yields null.
        val exceptionName = when (unwrapped) {
            is AdDataSource.CategoryAdsFetchException -> "AdDataSource.CategoryAdsFetchException"
            is AdDataSource.OffersFetchException -> "AdDataSource.OffersFetchException"
            is AdDataSource.DealsSummaryFetchException -> "AdDataSource.DealsSummaryFetchException"
            is AdDataSource.ExchangeRewardFailedException -> "AdDataSource.ExchangeRewardFailedException"
            is OfferDataSource.AlreadyClaimedOfferException -> "OfferDataSource.AlreadyClaimedOfferException"
            is OfferDataSource.ClaimOfferFailedException -> "OfferDataSource.ClaimOfferFailedException"
            is OfferDataSource.DeclineOfferFailedException -> "OfferDataSource.DeclineOfferFailedException"
            is ApolloNetworkException -> "ApolloNetworkException"
            is ApolloHttpException -> "ApolloHttpException"
            is ApolloParseException -> "ApolloParseException"
            is StreamResetException -> "StreamResetException"
            is HttpException -> "HttpException"
            is IOException -> when (unwrapped.message) {
                "Canceled" -> "IOException(Canceled)"
                else -> null
            }
            else -> null
        }

        when (exceptionName) {
            // Rethrows the original throwable, still wrapped, not the unwrapped cause.
            null -> throw throwable
            else -> FDAnalytics.logError("prevented crash", attributes = mapOf("exception_name" to exceptionName))
        }
    }
}
