/*
 * Holds one product tag decoded from a GraphQL response and exposes it through the ProductTag
 * interface. Only code, id and type must be non-null.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonClass
import com.caltano.framework.types.graphql.GraphqlImageRef
import productmodel.ProductTag

@JsonClass(generateAdapter = true)
data class GraphqlProductTag(
    override val code: String,
    override val description: String?,
    override val id: String,
    val images: List<GraphqlImageRef>?,
    override val image: GraphqlImageRef?,
    override val title: String?,
    override val type: String,
    override val value: String?
) : ProductTag
