package domain

/** An image of a reward. */
interface ImageAsset
