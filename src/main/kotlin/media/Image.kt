package media

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * An image of a taxonomy node, as read from the server or from the cache. A cached image has a
 * `type` field of its own, so its kind is written under "__typename".
 */
@OptIn(ExperimentalSerializationApi::class)
@JsonClassDiscriminator("__typename")
interface Image
