/*
 * A taxonomy with an id, a display name, allowed type strings and a list of graph nodes, all
 * non-null.
 */
package com.caltano.feature.taxonomy.data.graphql

import com.squareup.moshi.JsonClass

import taxonomymodel.Taxonomy

@JsonClass(generateAdapter = true)
data class GraphqlTaxonomy(
    override val allowedTypes: List<String>,
    override val displayName: String,
    override val graph: List<GraphqlTaxonomyNode>,
    override val id: String
) : Taxonomy
