/*
 * Serializable offer action record whose action, date string, source and nullable source id fill
 * the OfferActionFields interface.
 */
package com.caltano.feature.offers.data.kxs

import kotlinx.serialization.Serializable
import offers.OfferActionFields

@Serializable
data class KxsShopperOfferAction(
    override val action: String,
    override val dateStr: String,
    override val source: String,
    override val sourceId: String?,
) : OfferActionFields
