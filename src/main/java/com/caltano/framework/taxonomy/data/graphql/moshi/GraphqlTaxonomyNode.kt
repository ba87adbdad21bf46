/*
 * Moshi model of one taxonomy node implementing TaxonomyNode: id, display name, rendering
 * template, type, image references, and string lists for children and parents.
 */
package com.caltano.framework.taxonomy.data.graphql.moshi

import com.squareup.moshi.JsonClass
import taxonomy.TaxonomyNode

@JsonClass(generateAdapter = true)
data class GraphqlTaxonomyNode(
    override val children: List<String>,
    override val displayName: String,
    override val id: String,
    override val images: List<GraphqlImageRef>,
    override val parents: List<String>,
    override val renderingTemplate: String,
    override val type: String
) : TaxonomyNode
