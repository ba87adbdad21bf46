/*
 * Spends one Smart Spin through a GraphQL mutation and maps the reply to a SpinResult or to a
 * typed exception. It calls client.execute, not client.data, so it can read the reply's errors
 * array itself before it parses data.
 */
package com.caltano.fd.data.smartspin

import com.caltano.net.graphql.moshi.GraphqlClient
import com.caltano.net.graphql.moshi.MoshiGraphqlExecutableDocument
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import serialization.MoshiProvider

/** The Smart Spin game of the server; runs on the io scheduler when subscribed. */
class SmartSpinDataSource(private val client: GraphqlClient) {

    /** What one spin did: the offer it won (null when the spin was already used) and the spins left. */
    data class SpinResult(val offerId: String?, val remainingSpins: List<String>)

    /**
     * Mirrors the reply's data object, whose smartSpin field carries the result.
     */
    internal class SpinData(val smartSpin: SpinResult)

    /** The server wants the shopper signed in. */
    class SignInRequiredException(message: String) : Exception(message)

    /** The server refused the spin. */
    class SpinFailedException(message: String) : Exception(message)

    /** Spends the spin [spinId] (one of the session's remaining spins). No connection throws IOException. */
    fun spin(spinId: String, deviceId: String, uuid: String): Single<SpinResult> = Single.fromCallable {
        val reply = client.execute(
            MoshiGraphqlExecutableDocument("SmartSpin", SMART_SPIN, mapOf("spinId" to spinId, "deviceId" to deviceId, "uuid" to uuid)),
            Map::class.java
        )
        /**
         * Only the first error counts, and a reply that has errors is never parsed for data.
         */
        val error = (reply["errors"] as List<*>?)?.firstOrNull() as Map<*, *>?
        if (error != null) {
            val message = error["message"] as String? ?: "spin failed"
            // An extensions code of UNAUTHENTICATED means sign in; any other error, or one without
            // a code, is SpinFailedException. A missing message becomes "spin failed".
            throw if ((error["extensions"] as Map<*, *>?)?.get("code") == "UNAUTHENTICATED") SignInRequiredException(message) else SpinFailedException(message)
        }
        /**
         * A reply with no errors and no data throws IllegalStateException.
         */
        checkNotNull(MoshiProvider.moshi().adapter(SpinData::class.java).fromJsonValue(reply["data"])).smartSpin
    }.subscribeOn(Schedulers.io())

    private companion object {
        const val SMART_SPIN = """mutation SmartSpin(${'$'}spinId: String!, ${'$'}deviceId: String, ${'$'}uuid: String) {
  smartSpin(spinId: ${'$'}spinId, deviceId: ${'$'}deviceId, uuid: ${'$'}uuid) { offerId remainingSpins }
}"""
    }
}
