package com.caltano.framework.ads.data.kxs

import com.caltano.framework.ads.data.CarouselPage
import com.caltano.framework.ads.data.Image
import kotlinx.serialization.Serializable

/**
 * Property names are the serialized keys, so renaming either changes accepted input.
 */
@Serializable
internal data class KtCarouselPageData(
    override val displayDurationMillis: Long,
    override val image: Image)
    : CarouselPage
