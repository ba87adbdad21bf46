/*
 * Request body holding the old and new password for a password change.
 */
package com.caltano.feature.identity.data.net

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdatePasswordRequest(val oldPassword: String, val newPassword: String)
