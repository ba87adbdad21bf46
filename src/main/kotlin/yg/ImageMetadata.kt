package yg

/** The ads cache's name for [ImageMeta] (the same three fields). */
typealias ImageMetadata = ImageMeta
