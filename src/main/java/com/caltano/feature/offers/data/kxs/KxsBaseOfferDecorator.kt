/*
 * Serializable data class that carries a decorator's priority and type to fulfil the Decorator
 * interface.
 */
package com.caltano.feature.offers.data.kxs

import kotlinx.serialization.Serializable
import offers.Decorator

@Serializable
data class KxsBaseOfferDecorator(
    override val priority: Int,
    override val type: String
) : Decorator
