/*
 * Describes a cached ad whose members carry the cache's names. The ads.Ad members aid, aiid,
 * height and width are read from adId, adImpressionId, heightInPoints and widthInPoints. Its JSON
 * kind comes from "__typename".
 */
package uf

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * The cache form of an ad ([ads.Ad] under the cache's member names). Its own `type` field is not
 * its kind: the kind of a cached ad is written under "__typename".
 */
@OptIn(ExperimentalSerializationApi::class)
@JsonClassDiscriminator("__typename")
interface Ad : ads.Ad {
    val adId: String
    val adImpressionId: String
    override val type: String
    val version: String
    val heightInPoints: Int
    val widthInPoints: Int

    override val aid: String get() = adId
    override val aiid: String get() = adImpressionId
    override val height: Int get() = heightInPoints
    override val width: Int get() = widthInPoints
}
