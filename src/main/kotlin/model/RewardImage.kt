/*
 * Describes one density of a reward image, with its background colour and use.
 */
package model

import domain.ImageAsset

/** One image of a reward, at one density. */
interface RewardImage : ImageAsset {
    val backgroundColor: String
    val density: String
    val use: String
    val url: String
}
