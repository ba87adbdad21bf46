/*
 * Moshi decodes a GraphQL product-details object into this class, which then serves it through the
 * ProductDetails interface. Most getters hand back a stored field unchanged. Two getters differ:
 * offers are unwrapped from a nested container, and the seller string is converted to a Byte code.
 */
package com.caltano.bridge.offersproducts.data.graphql

import com.squareup.moshi.JsonClass
import com.caltano.feature.products.data.graphql.GraphqlFamilyDollarPriceTag
import com.caltano.feature.products.data.graphql.GraphqlProductNotice
import com.caltano.feature.products.data.graphql.GraphqlProductTag
import com.caltano.framework.types.graphql.GraphqlImageRef
import json.JsonName
import offer.Offer
import product.ProductDetails
import soldby.SoldBy

/**
 * Moshi's generated adapter uses the Kotlin default, so a payload without linkedProducts gives an
 * empty list instead of failing.
 */
@JsonClass(generateAdapter = true)
data class GraphqlOffersProductsProductDetails(
  private val brand: String,
  private val categories: List<String>,
  private val description: String,
  private val id: String,
  private val images: List<GraphqlImageRef>,
  private val linkedProducts: List<String> = emptyList(),
  private val name: String,
  private val notices: List<GraphqlProductNotice>,
  private val shortDescription: String,
  private val shortName: String,
  val soldBy: String,
  private val unitSize: String,
  private val tags: List<GraphqlProductTag>,
  @JsonName(name = "fdPriceTag") private val price: GraphqlFamilyDollarPriceTag?,
  @JsonName(name = "offers") val offersCountContainer: GraphqlOffersProductsOffersCountContainer,
) : ProductDetails {

  override fun getId(): String = id

  override fun getDescription(): String = description

  override fun getImages(): List<GraphqlImageRef> = images

  override fun getTags(): List<GraphqlProductTag> = tags

  override fun getBrand(): String = brand

  /**
   * The payload nests offers inside an object, so this reads the list out of that container rather
   * than storing it flat.
   */
  override fun getOffers(): List<Offer> = offersCountContainer.offers

  override fun getName(): String = name

  override fun getPriceTag(): GraphqlFamilyDollarPriceTag? = price

  override fun getShortDescription(): String = shortDescription

  override fun getShortName(): String = shortName

  /**
   * The raw soldBy string stays public, and SoldBy.fromString converts it to a Byte code again on
   * every call.
   */
  override fun getSoldByType(): Byte = SoldBy.fromString(soldBy)

  override fun getLinkedProducts(): List<String> = linkedProducts

  override fun getCategories(): List<String> = categories

  override fun getUnitSize(): String = unitSize

  override fun getNotices(): List<GraphqlProductNotice> = notices
}
