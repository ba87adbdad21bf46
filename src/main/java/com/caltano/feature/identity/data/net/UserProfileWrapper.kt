/*
 * Holds the UserProfile found under the "data" key of a JSON envelope.
 */
package com.caltano.feature.identity.data.net

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserProfileWrapper(val data: UserProfile)
