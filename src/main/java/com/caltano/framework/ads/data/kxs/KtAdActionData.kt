/*
 * Serializable data holder implementing AdAction with an action type and a target string.
 */
package com.caltano.framework.ads.data.kxs

import kotlinx.serialization.Serializable
import uf.AdAction

@Serializable
data class KtAdActionData(
    override val actionType: String,
    override val target: String
) : AdAction
