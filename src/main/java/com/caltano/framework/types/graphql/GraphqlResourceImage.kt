/*
 * Holds an image's alt text, default flag, optional use and per-density URLs.
 */
package com.caltano.framework.types.graphql

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class GraphqlResourceImage(val altText: String, val default: Boolean, val use: String?, val urls: List<GraphqlSwiftlyImageDensityUrl>)
