/*
 * Moshi-mapped image reference implementing ImageRef, with defaults for isDefault and use, and
 * allImages covering both the list and single-image forms.
 */
package com.caltano.feature.taxonomy.data.graphql

import com.squareup.moshi.JsonClass
import image.ImageFile
import image.ImageRef

@JsonClass(generateAdapter = true)
data class GraphqlImageRef(
    override val altText: String,
    override val caption: String,
    val image: GraphqlImageFile?,
    val images: List<GraphqlImageFile>?,
    override val type: GraphqlImageType,
    override val isDefault: Boolean = false,
    override val use: String = "UNKNOWN"
) : ImageRef {

    // Falls back to the single image when no image list is present.
    override fun allImages(): List<ImageFile> {
        // Only null falls through, so an empty images list wins over image, and both null gives an
        // empty list.
        return images
            ?: image?.let { listOf(it) }
            ?: emptyList()
    }
}
