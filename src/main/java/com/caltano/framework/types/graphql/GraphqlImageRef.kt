/*
 * Holds an image reference decoded from JSON, serving its files through ImageRef.
 */
package com.caltano.framework.types.graphql

import com.squareup.moshi.JsonClass
import image.ImageFile
import model.ImageRef

@JsonClass(generateAdapter = true)
public data class GraphqlImageRef(
    override val altText: String?,
    override val caption: String?,
    val image: GraphqlImageFile?,
    val images: List<GraphqlImageFile>?,
    override val type: GraphqlImageType,
    override val isDefault: Boolean = false,
    override val use: String = "UNKNOWN"
) : ImageRef {

    /**
     * Prefers images, even an empty list; otherwise wraps image in a one-item list; otherwise
     * returns an empty list.
     */
    override val files: List<ImageFile> get() {
        return images
            ?: image?.let { listOf(it) }
            ?: emptyList()
    }
}
