/*
 * Serializable pairing of a dimension id with a Long rank, implementing SortDimensionFields.
 */
package com.caltano.feature.offers.data.kxs

import kotlinx.serialization.Serializable
import offers.SortDimensionFields

@Serializable
data class KxsSortDimension(
    override val dimensionId: String,
    override val rank: Long,
) : SortDimensionFields
