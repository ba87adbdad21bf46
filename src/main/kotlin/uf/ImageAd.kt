/*
 * Describes a cached image ad: its image and whether it is rounded.
 */
package uf

/** A cached image ad. */
interface ImageAd : Ad {
    val image: ImageAsset
    val isRounded: Boolean
}
