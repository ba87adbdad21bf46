/*
 * Represents one taxonomy node read from JSON, with all seven fields required and non-null,
 * including children and parents as string lists.
 */
package com.caltano.feature.taxonomy.data.graphql

import com.squareup.moshi.JsonClass
import taxonomy.TaxonomyNode

@JsonClass(generateAdapter = true)
internal data class GraphqlTaxonomyNode(
    override val children: List<String>,
    override val displayName: String,
    override val id: String,
    override val images: List<GraphqlImageRef>,
    override val parents: List<String>,
    override val renderingTemplate: String,
    override val type: String
) : TaxonomyNode
