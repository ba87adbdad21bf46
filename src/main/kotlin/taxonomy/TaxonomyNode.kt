/*
 * Describes one category node. Its parents and children are other nodes' ids, and a JSON decoder
 * picks the node's concrete kind from "__typename", not from type.
 */
package taxonomy

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.JsonClassDiscriminator
import media.Image

/**
 * One category of a [Taxonomy]; children and parents are node ids. Its own `type` field is not its
 * kind: the kind of a cached node is written under "__typename".
 */
@OptIn(ExperimentalSerializationApi::class)
@JsonClassDiscriminator("__typename")
interface TaxonomyNode {
    val children: List<String>
    val displayName: String
    val id: String
    val images: List<Image>
    val parents: List<String>
    val renderingTemplate: String
    val type: String
}
