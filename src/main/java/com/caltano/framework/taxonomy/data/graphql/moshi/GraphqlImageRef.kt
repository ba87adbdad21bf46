/*
 * Describes a referenced image and exposes its files as one list, whether the JSON supplied an
 * images list or a single image.
 */
package com.caltano.framework.taxonomy.data.graphql.moshi

import com.squareup.moshi.JsonClass
import image.ImageFile
import image.ImageRef

@JsonClass(generateAdapter = true)
public data class GraphqlImageRef(
  override val altText: String,
  override val caption: String,
  val image: GraphqlImageFile?,
  val images: List<GraphqlImageFile>?,
  override val type: GraphqlImageType,
  override val isDefault: Boolean = false,
  override val use: String = "UNKNOWN"
) : ImageRef {
  /**
   * A non-null images wins even when empty; otherwise image becomes a one-item list.
   */
  override val imageFiles: List<ImageFile>
    get() = if (images != null) {
      images
    } else if (image != null) {
      listOf(image)
    } else {
      emptyList()
    }
}
