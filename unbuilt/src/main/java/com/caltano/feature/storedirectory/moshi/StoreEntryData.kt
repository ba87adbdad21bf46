/*
 * Moshi-readable Store that holds a store's address, coordinates, department details and service
 * lists, with the JSON key "language" filling languages. Only nowOpen and isHybrid have defaults,
 * so only these two may be absent from the JSON. nowOpenFlag is computed once at construction from
 * nowOpen, lowercased with the default locale, so any other text, such as "no" or "open", yields
 * false.
 */
package com.caltano.feature.storedirectory.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import core.domain.store.model.DepartmentDetails
import core.domain.store.model.Store
import java.math.BigDecimal
import java.util.Locale

@JsonClass(generateAdapter = true)
internal data class StoreEntryData(
  override val address1: String,
  val address2: String?,
  override val amenities: List<String>,
  override val chainId: String,
  override val city: String,
  override val country: String,
  val departmentDetails: List<DepartmentDetails>,
  val nowOpen: String? = null,
  @Json(name = "language")
  val languages: List<String>,
  override val latitude: BigDecimal,
  override val longitude: BigDecimal,
  override val number: Int,
  val payments: List<String>,
  override val postalCode: String,
  override val primaryDetails: DepartmentDetails,
  val shoppingModes: List<String>,
  override val state: String,
  override val storeId: String,
  val swiftlyServices: Set<String>,
  val timeZone: String,
  override val isHybrid: Boolean = false,
) : Store {
  // "y", "yes" and "true" (any case) count as open; null when the value is absent.
  @Transient
  override val nowOpenFlag: Boolean? = nowOpen?.lowercase(Locale.getDefault())?.let { hasDetails ->
    hasDetails == "y" || hasDetails == "yes" || hasDetails.toBoolean()
  }
}
