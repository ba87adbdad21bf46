/*
 * Ad data holding a control name and version alongside the five Ad properties, marked for a
 * dedicated Moshi adapter.
 */
package com.caltano.framework.ads.data.graphql

import ads.Ad
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlNamedControlAd(
        val control: String,
        override val aid: String,
        override val aiid: String,
        override val height: Int,
        override val width: Int,
        override val type: String,
        val version: String
) : Ad
