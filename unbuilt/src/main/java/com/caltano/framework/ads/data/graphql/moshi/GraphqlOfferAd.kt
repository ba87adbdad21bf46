/*
 * Holds one offer ad as an immutable value that implements Ad; aid, aiid and version are private
 * and reachable only through the Ad accessor methods.
 */
package com.caltano.framework.ads.data.graphql.moshi

import admodel.Ad

import vc.JsonClass

@JsonClass(generateAdapter = true)
class GraphqlOfferAd(
  val offerId: String,
  private val aid: String,
  private val aiid: String,
  override val height: Int,
  override val width: Int,
  override val type: String,
  private val version: String
) : Ad {
  override fun aiid(): String {
    return aiid
  }

  override fun aid(): String {
    return aid
  }

  override fun version(): String {
    return version
  }

  /**
   * All seven fields must match, starting with offerId. Because the class is final, only other
   * GraphqlOfferAd instances can be equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is GraphqlOfferAd) return false
    if (offerId != other.offerId) return false
    if (this.aid() != other.aid()) return false
    if (this.aiid() != other.aiid()) return false
    if (height != other.height) return false
    if (width != other.width) return false
    if (type != other.type) return false
    if (this.version() != other.version()) return false
    return true
  }

  /**
   * Combines offerId, aid, aiid, height, width, type and version with multiplier 31, the same
   * fields that equals compares, so equal offers get the same hash.
   */
  override fun hashCode(): Int {
    var result = offerId.hashCode()
    result = 31 * result + aid().hashCode()
    result = 31 * result + aiid().hashCode()
    result = 31 * result + height
    result = 31 * result + width
    result = 31 * result + type.hashCode()
    result = 31 * result + version().hashCode()
    return result
  }


  override fun toString(): String {
    return "GraphqlOfferAd(offerId=$offerId, aid=${aid()}, aiid=${aiid()}, height=$height, width=$width, type=$type, version=${version()})"
  }
}
