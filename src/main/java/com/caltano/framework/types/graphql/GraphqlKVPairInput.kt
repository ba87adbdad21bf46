/*
 * Holds one string key and one string value, serialized to JSON with Moshi.
 */
package com.caltano.framework.types.graphql

import com.squareup.moshi.JsonClass
import model.KVPairInput

@JsonClass(generateAdapter = true)
public data class GraphqlKVPairInput(override val key: String, override val value: String) : KVPairInput
