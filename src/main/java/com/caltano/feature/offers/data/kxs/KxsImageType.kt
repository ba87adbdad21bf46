/*
 * Serializable image type implementing ImageType, giving a name, a description and integer width
 * and height.
 */
package com.caltano.feature.offers.data.kxs

import kotlinx.serialization.Serializable
import yg.ImageType

@Serializable
data class KxsImageType(
    override val description: String, override val height: Int, override val name: String, override val width: Int
) : ImageType
