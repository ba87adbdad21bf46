/*
 * Serializable image record pairing one ImageType with a list of ImageMeta entries, a use string
 * and a default flag.
 */
package com.caltano.framework.taxonomy.data.ksx

import kotlinx.serialization.Serializable
import yg.ImageMeta
import yg.ImageType
import yg.MultiDensityImage

@Serializable
public data class KxsMultiDensityImage(
    override val altText: String? = null,
    override val caption: String? = null,
    override val isDefault: Boolean,
    override val metadata: List<ImageMeta>,
    override val type: ImageType,
    override val use: String,
) : MultiDensityImage
