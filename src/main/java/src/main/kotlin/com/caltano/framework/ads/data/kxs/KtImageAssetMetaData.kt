/*
 * Describes an image asset by id, revision and alt text, together with its AdAction and a list of
 * ImageMetadata entries, as a serializable data class.
 */
package com.caltano.framework.ads.data.kxs

import kotlinx.serialization.Serializable
import uf.AdAction
import uf.ImageAsset
import yg.ImageMetadata

@Serializable
data class KtImageAssetMetaData(
    override val action: AdAction,
    override val altText: String,
    override val id: String,
    override val imageMetadataList: List<ImageMetadata>,
    override val revision: Int,
) : ImageAsset
