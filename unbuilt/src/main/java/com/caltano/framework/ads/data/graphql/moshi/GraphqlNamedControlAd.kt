/*
 * Holds one named-control ad as an immutable value that implements Ad; aid, aiid and version are
 * private and exposed only through the Ad override methods. GraphqlNamedControlAdJsonAdapter reads
 * and writes it, and equals, hashCode and toString all cover the same seven fields.
 */
package com.caltano.framework.ads.data.graphql.moshi

import admodel.Ad

import vc.JsonClass

@JsonClass(generateAdapter = true)
class GraphqlNamedControlAd(
  val control: String,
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

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is GraphqlNamedControlAd) return false
    if (control != other.control) return false
    if (this.aid() != other.aid()) return false
    if (this.aiid() != other.aiid()) return false
    if (height != other.height) return false
    if (width != other.width) return false
    if (type != other.type) return false
    if (this.version() != other.version()) return false
    return true
  }

  /**
   * Folds the fields in constructor order with multiplier 31, over the same fields that equals
   * compares, so equal ads get equal hashes. Height and width are added as raw ints.
   */
  override fun hashCode(): Int {
    var result = control.hashCode()
    result = 31 * result + aid().hashCode()
    result = 31 * result + aiid().hashCode()
    result = 31 * result + height
    result = 31 * result + width
    result = 31 * result + type.hashCode()
    result = 31 * result + version().hashCode()
    return result
  }


  override fun toString(): String {
    return "GraphqlNamedControlAd(control=$control, aid=${aid()}, aiid=${aiid()}, height=$height, width=$width, type=$type, version=${version()})"
  }
}
