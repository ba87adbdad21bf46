package com.caltano.feature.identity.data.net

import com.squareup.moshi.JsonClass

/** JSON shape `{ "rules": [...] }`, not a raw array. */
@JsonClass(generateAdapter = true)
data class PasswordValidationRulesWrapper(
    val rules: List<PasswordValidationRule>,
)
