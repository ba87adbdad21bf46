/*
 * Fetches a category tree with the Taxonomy query in a Single on the io scheduler. A reply with no
 * taxonomy becomes an IOException instead of a null result.
 */
package com.caltano.fd.data.taxonomy

import com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlTaxonomy
import com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlTaxonomyQueryResponse
import com.caltano.net.graphql.moshi.GraphqlClient
import com.caltano.net.graphql.moshi.MoshiGraphqlExecutableDocument
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.IOException

/**
 * The categories of the server (the Taxonomy query): the category tree under [nodeId], or the whole
 * offer tree when null; [rootPath], a menu's config path, names the root of another tree (products).
 * Runs on the io scheduler when subscribed.
 */
class TaxonomyDataSource(private val client: GraphqlClient) {

    fun taxonomy(nodeId: String? = null, rootPath: String? = null): Single<GraphqlTaxonomy> = Single.fromCallable {
        // Only non-null arguments become variables, so taxonomy() with no arguments sends an empty
        // map, and only rootPath gives a map with just "rootPath".
        val reply = client.execute(
            MoshiGraphqlExecutableDocument("Taxonomy", TAXONOMY, listOfNotNull(nodeId?.let { "nodeId" to it }, rootPath?.let { "rootPath" to it }).toMap()),
            GraphqlTaxonomyQueryResponse::class.java
        )
        // The error message is the first GraphQL error's, else reply.error; the exception's
        // message is null when neither is set.
        reply.data?.taxonomy ?: throw IOException(reply.errors?.firstOrNull()?.message ?: reply.error)
    }.subscribeOn(Schedulers.io())

    private companion object {
        const val TAXONOMY = """query Taxonomy(${'$'}nodeId: String, ${'$'}rootPath: String) {
  taxonomy(nodeId: ${'$'}nodeId, rootPath: ${'$'}rootPath) {
    id displayName allowedTypes
    graph {
      id displayName type renderingTemplate children parents
      images { altText caption isDefault use type { type description height width } image { density device uri } }
    }
  }
}"""
    }
}
