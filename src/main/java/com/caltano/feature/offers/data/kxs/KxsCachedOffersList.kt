/*
 * Serializable cached offer list that stores the offers alongside their cache timestamp.
 */
package com.caltano.feature.offers.data.kxs

import kotlinx.serialization.Serializable
import offercache.CachedOffersList

@Serializable
data class KxsCachedOffersList(
    override val cacheDateUtc: Long,
    override val offers: List<KxsOffer>
) : CachedOffersList
