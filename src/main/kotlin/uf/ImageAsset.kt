/*
 * Describes a cached ad image: its metadata list, tap action, alt text and revision.
 */
package uf

import yg.ImageMeta

/** A cached ad image: its files per density and the action of a tap on it. */
interface ImageAsset {
    val action: AdAction
    val altText: String
    val id: String
    val imageMetadataList: List<ImageMeta>
    val revision: Int
}
