/*
 * Carries one image variant's density, device class and URL as a serializable ImageMeta.
 */
package com.caltano.framework.ads.data.kxs

import kotlinx.serialization.Serializable
import yg.ImageMeta

@Serializable
data class KtImageMetaData(
    override val density: String,
    override val deviceClass: String,
    override val url: String,
) : ImageMeta
