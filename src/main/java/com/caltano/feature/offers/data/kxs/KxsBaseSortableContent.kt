/*
 * Serializable data class that wraps a list of KxsSortGroup entries to fulfil SortableContent.
 */
package com.caltano.feature.offers.data.kxs

import kotlinx.serialization.Serializable
import offers.SortableContent

@Serializable
data class KxsBaseSortableContent(
    override val sortGroups: List<KxsSortGroup>
) : SortableContent
