package com.caltano.framework.ads.data.kxs

import kotlinx.serialization.KSerializer

/**
 * The cached ad kinds, for `serialization.JsonSupport.json`. A cached ad has a `type` field of its
 * own, so its kind is written under "__typename" (see [uf.Ad]) as the class's serial name.
 */
internal val ktAdSerializers: List<KSerializer<out uf.Ad>> = listOf(
    KtEmptyAdData.serializer(),
    KtImageAdData.serializer(),
    KtImageCarouselAdData.serializer(),
    KtCarouselCollectionAdData.serializer(),
    KtLayoutAdData.serializer(),
    KtListCollectionAdData.serializer(),
    KtNamedControlAdData.serializer(),
    KtOfferAdData.serializer(),
    KtSuppressedAdData.serializer(),
)

/** The serializer of the cached ad kind named [serialName], or null for an unknown kind. */
@Suppress("UNCHECKED_CAST")
internal fun ktAdSerializer(serialName: String?): KSerializer<uf.Ad>? =
    ktAdSerializers.firstOrNull { it.descriptor.serialName == serialName } as KSerializer<uf.Ad>?
