/*
 * Ad data holding an offer id and version alongside the five Ad properties, marked for a dedicated
 * Moshi adapter.
 */
package com.caltano.framework.ads.data.graphql

import ads.Ad
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlOfferAd(
        val offerId: String,
        override val aid: String,
        override val aiid: String,
        override val height: Int,
        override val width: Int,
        override val type: String,
        val version: String
) : Ad
