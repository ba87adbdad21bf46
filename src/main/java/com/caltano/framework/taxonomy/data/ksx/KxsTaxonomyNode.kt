/*
 * A kotlinx-serializable data class that implements TaxonomyNode. Its parent and child links are
 * kept as lists of strings rather than node references, so each node stands alone in the flat
 * graph list.
 */
package com.caltano.framework.taxonomy.data.ksx

import kotlinx.serialization.Serializable
import media.Image
import taxonomy.TaxonomyNode

@Serializable
data class KxsTaxonomyNode(
    override val children: List<String>,
    override val displayName: String,
    override val id: String,
    override val images: List<Image>,
    override val parents: List<String>,
    override val renderingTemplate: String,
    override val type: String
): TaxonomyNode
