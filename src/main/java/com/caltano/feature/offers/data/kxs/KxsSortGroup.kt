/*
 * Serializable sort group: an id plus its KxsSortDimension list, implementing SortGroupFields.
 */
package com.caltano.feature.offers.data.kxs

import kotlinx.serialization.Serializable
import offers.SortGroupFields

@Serializable
data class KxsSortGroup(
    override val dimensions: List<KxsSortDimension>,
    override val groupId: String,
) : SortGroupFields
