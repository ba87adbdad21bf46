/*
 * Serializable data holding the priority, type and expiry text that ExpiringOffer and
 * ExpiringOfferDecorator declare.
 */
package com.caltano.feature.offers.data.kxs

import kotlinx.serialization.Serializable
import offercore.ExpiringOffer
import offermodel.ExpiringOfferDecorator

/**
 * expireDateStr stays raw text; nothing in this class parses or checks it.
 */
@Serializable
data class KxsExpiringOfferDecorator(
    override val priority: Int,
    override val type: String,
    override val expireDateStr: String
) : ExpiringOffer, ExpiringOfferDecorator
