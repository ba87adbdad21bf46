/*
 * Serializable ImageType implementation with a name, description, and integer width and height.
 */
package com.caltano.framework.taxonomy.data.ksx

import kotlinx.serialization.Serializable
import yg.ImageType

@Serializable
public data class KxsImageType(
    override val description: String,
    override val height: Int,
    override val name: String,
    override val width: Int,
) : ImageType
