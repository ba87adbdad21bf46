/*
 * Holds a taxonomy: its id, its display name, the allowed type names and a graph of nodes, all
 * required.
 */
package com.caltano.framework.taxonomy.data.graphql.moshi

import taxonomy.Taxonomy
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class GraphqlTaxonomy (
    override val allowedTypes: List<String>,
    override val displayName: String,
    override val graph: List<GraphqlTaxonomyNode>,
    override val id: String
): Taxonomy
