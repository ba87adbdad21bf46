/*
 * Carries a status string and its timestamp as read from JSON, plus the timestamp converted to a
 * kotlinx Instant.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import java.time.OffsetDateTime

import kotlinx.datetime.Instant

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import domain.StoreStatus

/**
 * Data class representing store status as delivered in GraphQL.
 */
@JsonClass(generateAdapter = true)
data class GraphqlStoreStatusData(
  @Json(name = "asOfDate")
  val jtAsOfDate: OffsetDateTime,

  override val status: String
) : StoreStatus {

  /**
   * The offset is applied before conversion, so 12:00+02:00 gives the same Instant as 10:00Z.
   * Fractional seconds are dropped.
   */
  @Transient
  val asOfEpoch: Instant = Instant.fromEpochSeconds(jtAsOfDate.toEpochSecond())
}
