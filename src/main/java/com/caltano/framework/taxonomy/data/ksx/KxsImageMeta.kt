/*
 * Serializable data class carrying density, device class and URL strings for ImageMeta.
 */
package com.caltano.framework.taxonomy.data.ksx

import kotlinx.serialization.Serializable
import yg.ImageMeta

@Serializable
public data class KxsImageMeta(
    override val density: String,
    override val deviceClass: String,
    override val url: String,
) : ImageMeta
