/*
 * Serializable image record implementing ImageMeta with density, device class and url strings.
 */
package com.caltano.feature.offers.data.kxs

import kotlinx.serialization.Serializable
import yg.ImageMeta

@Serializable
data class KxsImageMeta(override val density: String, override val deviceClass: String, override val url: String) :
    ImageMeta
