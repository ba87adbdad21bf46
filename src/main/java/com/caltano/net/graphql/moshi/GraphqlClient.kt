/*
 * Sends GraphQL documents over OkHttp and parses the replies with the Moshi instance from
 * MoshiProvider. execute serializes the document, posts it and parses the whole reply into a given
 * type. data builds on execute: it reads the reply as a plain map, turns a reply without data into
 * an IOException, and converts only the data part into the requested type.
 */
package com.caltano.net.graphql.moshi

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import serialization.MoshiProvider
import java.io.IOException

/**
 * Posts a GraphQL document as JSON to `<baseUrl>graphql` and reads the reply with the app's one
 * Moshi instance. A reply other than HTTP 2xx throws IOException; GraphQL errors stay in the reply.
 */
class GraphqlClient(
    private val baseUrl: String,
    private val okHttpClient: OkHttpClient = OkHttpClient()
) {

    /**
     * Blocks until the reply arrives, so it must not be called on the main thread.
     */
    fun <T> execute(document: MoshiGraphqlExecutableDocument, replyType: Class<T>): T {
        val moshi = MoshiProvider.moshi()
        val body = moshi.adapter(MoshiGraphqlExecutableDocument::class.java).toJson(document)
            .toRequestBody("application/json".toMediaType())
        val request = Request.Builder().url(baseUrl + "graphql").post(body).build()
        // use closes the response even when parsing throws.
        okHttpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for ${document.name}")
            // A JSON null reply makes checkNotNull throw IllegalStateException.
            return checkNotNull(moshi.adapter(replyType).fromJson(response.body!!.source()))
        }
    }

    /**
     * The reply's `data` read by [dataType]'s adapter (the envelope as plain JSON values); a reply
     * without data throws IOException with its first error.
     */
    fun <T> data(document: MoshiGraphqlExecutableDocument, dataType: Class<T>): T {
        // A map of plain values, so that data and errors can be read before any typed parsing.
        val reply = execute(document, Map::class.java)
        // When data is missing or null, the message comes from the first errors entry, otherwise
        // from an error field; a reply with neither gives an IOException without a message.
        val data = reply["data"]
            ?: throw IOException(((reply["errors"] as List<*>?)?.firstOrNull() as Map<*, *>?)?.get("message") as String? ?: reply["error"] as String?)
        // fromJsonValue turns the plain map into dataType, using the adapters registered on the
        // shared Moshi.
        return checkNotNull(MoshiProvider.moshi().adapter(dataType).fromJsonValue(data))
    }
}
