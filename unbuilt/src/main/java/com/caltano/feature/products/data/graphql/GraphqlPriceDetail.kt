/*
 * Holds price terms decoded from GraphQL, where model, soldBy and type are required and the
 * quantities, prices and dates are optional.
 */
package com.caltano.feature.products.data.graphql

import com.squareup.moshi.JsonClass
import java.time.LocalDate

/**
 * The non-null model, soldBy and type fields make decoding fail if any of them is absent, while
 * nullable fields may be missing.
 */
@JsonClass(generateAdapter = true)
data class GraphqlPriceDetail(
    val buyQuantity: Int?,
    val displayPrice: String?,
    val effectiveDate: LocalDate?,
    val expirationDate: LocalDate?,
    val getQuantity: Int?,
    val mixAndMatchId: String?,
    val model: String,
    val quantityLimit: Int?,
    val quantityMinimum: Int?,
    val soldBy: String,
    val type: String,
)
