/*
 * A kotlinx-serializable data holder that implements Taxonomy with an id, a display name, the
 * allowed type strings and a flat list of graph nodes.
 */
package com.caltano.framework.taxonomy.data.ksx

import kotlinx.serialization.Serializable
import taxonomy.Taxonomy
import taxonomy.TaxonomyNode

@Serializable
internal data class KxsTaxonomy(
    override val allowedTypes: List<String>,
    override val displayName: String,
    override val graph: List<TaxonomyNode>,
    override val id: String
): Taxonomy
