/*
 * Serializable image data implementing MultiDensityImage; altText and caption default to null when
 * absent, while every other field is required when decoding.
 */
package com.caltano.feature.offers.data.kxs

import kotlinx.serialization.Serializable
import yg.MultiDensityImage

@Serializable
data class KxsMultiDensityImage(
    override val altText: String? = null,
    override val caption: String? = null,
    override val isDefault: Boolean,
    override val metadata: List<KxsImageMeta>,
    override val type: KxsImageType,
    override val use: String,
): MultiDensityImage
