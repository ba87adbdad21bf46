/*
 * Holds one product tag read from GraphQL JSON behind the PriceTag interface; only code, id and
 * type are non-null, and images sits outside that interface.
 */
package com.caltano.feature.products.data.graphql

import com.squareup.moshi.JsonClass
import com.caltano.framework.types.graphql.GraphqlImageRef
import tags.PriceTag

@JsonClass(generateAdapter = true)
public data class GraphqlProductTag(
    override val code: String,
    override val description: String?,
    override val id: String,
    val images: List<GraphqlImageRef>?,
    override val image: GraphqlImageRef?,
    override val title: String?,
    override val type: String,
    override val value: String?,
) : PriceTag
