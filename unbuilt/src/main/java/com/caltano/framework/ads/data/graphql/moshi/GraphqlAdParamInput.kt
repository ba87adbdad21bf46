/*
 * Holds a string key and value pair that implements ParamInput and is marked for a Moshi JSON
 * adapter.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonClass
import params.ParamInput

@JsonClass(generateAdapter = true)
internal data class GraphqlAdParamInput(
    override val key: String,
    override val value: String,
) : ParamInput
