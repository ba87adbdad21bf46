/*
 * Gives the app one Moshi, fetched from MoshiProvider on every read, and one kotlinx Json built on
 * first use of json. That Json changes only its SerializersModule, which maps interface-typed
 * properties of the cache classes to concrete Kt and Kxs serializers. The module uses plain
 * subclass registrations, default serializers and deserializers that key on a class or serial
 * name, and a content-based pick for offer decorations. A polymorphic value that none of these
 * covers fails to encode or decode with a SerializationException.
 */
package serialization

import com.squareup.moshi.Moshi
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule

/** The app's serializers: the one Moshi instance, and the kotlinx Json of the cache classes. */
object JsonSupport {
    /**
     * This is a getter, not a stored value: each access calls MoshiProvider.moshi(), which hands
     * back the same lazily built instance.
     */
    val moshi: Moshi get() = MoshiProvider.moshi()

    /** Reads and writes the `Kxs…`/`Kt…` cache classes; their interface-typed fields are registered here. */
    val json: Json by lazy {
        // All Json options other than the module keep their library defaults, including the class
        // discriminator key and unknown-key handling.
        Json {
            serializersModule = SerializersModule {
                // ads
                // a cached ad has a `type` field of its own: its kind goes under "__typename" (uf.Ad)
                polymorphicDefaultSerializer(uf.Ad::class) { ad -> com.caltano.framework.ads.data.kxs.ktAdSerializer(ad::class.java.name) }
                // Reading passes the discriminator value, null when the input has none, to
                // ktAdSerializer. Writing keys that same function by the runtime class's Java
                // name, so a cached ad comes back by that class name.
                polymorphicDefaultDeserializer(uf.Ad::class) { name -> com.caltano.framework.ads.data.kxs.ktAdSerializer(name) }
                // Each polymorphic call adds one subclass of the base, written and read under the
                // subclass serializer's serial name.
                polymorphic(uf.CarouselPlacement::class, com.caltano.framework.ads.data.kxs.KtCarouselCollectionAdItemData::class, com.caltano.framework.ads.data.kxs.KtCarouselCollectionAdItemData.serializer())
                polymorphic(ads.ListCollectionPlacement::class, com.caltano.framework.ads.data.kxs.KtListCollectionAdItemData::class, com.caltano.framework.ads.data.kxs.KtListCollectionAdItemData.serializer())
                // This is a second subclass of the same base; on reading, the two are told apart
                // by their serial names.
                polymorphic(ads.ListCollectionPlacement::class, com.caltano.framework.ads.data.kxs.KtCollectionAdItemData::class, com.caltano.framework.ads.data.kxs.KtCollectionAdItemData.serializer())
                polymorphic(ads.LayoutAdRow::class, com.caltano.framework.ads.data.kxs.KtLayoutAdRowData::class, com.caltano.framework.ads.data.kxs.KtLayoutAdRowData.serializer())
                polymorphic(ads.LayoutAdColumn::class, com.caltano.framework.ads.data.kxs.KtLayoutAdColumnData::class, com.caltano.framework.ads.data.kxs.KtLayoutAdColumnData.serializer())
                polymorphic(admodel.CarouselPage::class, com.caltano.framework.ads.data.kxs.KtCarouselPageData::class, com.caltano.framework.ads.data.kxs.KtCarouselPageData.serializer())
                polymorphic(uf.ImageAsset::class, com.caltano.framework.ads.data.kxs.KtImageAssetMetaData::class, com.caltano.framework.ads.data.kxs.KtImageAssetMetaData.serializer())
                polymorphic(uf.AdAction::class, com.caltano.framework.ads.data.kxs.KtAdActionData::class, com.caltano.framework.ads.data.kxs.KtAdActionData.serializer())
                // yg.ImageMeta also takes the taxonomy KxsImageMeta further down, so ads and
                // taxonomy image metadata share one base.
                polymorphic(yg.ImageMeta::class, com.caltano.framework.ads.data.kxs.KtImageMetaData::class, com.caltano.framework.ads.data.kxs.KtImageMetaData.serializer())
                // offers and bridge
                // cached offer terms, by class discriminator; an unknown kind reads as the base terms
                contextual(offers.OfferParameters::class, kotlinx.serialization.PolymorphicSerializer(offers.OfferParameters::class))
                // These nine are the only classes an OfferParameters value can be written as;
                // writing any other runtime class throws.
                polymorphic(offers.OfferParameters::class, com.caltano.feature.offers.data.kxs.KxsBaseOfferParameters::class, com.caltano.feature.offers.data.kxs.KxsBaseOfferParameters.serializer())
                polymorphic(offers.OfferParameters::class, com.caltano.feature.offers.data.kxs.KxsBoGoParameters::class, com.caltano.feature.offers.data.kxs.KxsBoGoParameters.serializer())
                polymorphic(offers.OfferParameters::class, com.caltano.feature.offers.data.kxs.KxsCentsOffParameters::class, com.caltano.feature.offers.data.kxs.KxsCentsOffParameters.serializer())
                polymorphic(offers.OfferParameters::class, com.caltano.feature.offers.data.kxs.KxsCompoundCentsOffParameters::class, com.caltano.feature.offers.data.kxs.KxsCompoundCentsOffParameters.serializer())
                polymorphic(offers.OfferParameters::class, com.caltano.feature.offers.data.kxs.KxsCompoundFixedPriceParameters::class, com.caltano.feature.offers.data.kxs.KxsCompoundFixedPriceParameters.serializer())
                polymorphic(offers.OfferParameters::class, com.caltano.feature.offers.data.kxs.KxsFixedPriceParameters::class, com.caltano.feature.offers.data.kxs.KxsFixedPriceParameters.serializer())
                polymorphic(offers.OfferParameters::class, com.caltano.feature.offers.data.kxs.KxsFreeOfferParameters::class, com.caltano.feature.offers.data.kxs.KxsFreeOfferParameters.serializer())
                polymorphic(offers.OfferParameters::class, com.caltano.feature.offers.data.kxs.KxsOrderTotalParameters::class, com.caltano.feature.offers.data.kxs.KxsOrderTotalParameters.serializer())
                polymorphic(offers.OfferParameters::class, com.caltano.feature.offers.data.kxs.KxsPercentOffParameters::class, com.caltano.feature.offers.data.kxs.KxsPercentOffParameters.serializer())
                // The lambda ignores the name it gets, so a missing discriminator also reads as
                // the base terms.
                polymorphicDefaultDeserializer(offers.OfferParameters::class) { com.caltano.feature.offers.data.kxs.KxsBaseOfferParameters.serializer() }
                // cached decorations have a `type` field of their own, so they are told apart by content
                contextual(offers.Decorator::class, object : kotlinx.serialization.json.JsonContentPolymorphicSerializer<offers.Decorator>(offers.Decorator::class) {
                    // Only a JSON object carrying the key expireDateStr reads as the expiring
                    // decoration. Every other element, non-objects included, goes to the base
                    // decoration: {"expireDateStr": "…"} gives the expiring one, and {} gives the
                    // base.
                    override fun selectDeserializer(element: kotlinx.serialization.json.JsonElement) =
                        if (element is kotlinx.serialization.json.JsonObject && "expireDateStr" in element) com.caltano.feature.offers.data.kxs.KxsExpiringOfferDecorator.serializer()
                        else com.caltano.feature.offers.data.kxs.KxsBaseOfferDecorator.serializer()
                })
                // taxonomy and images
                polymorphic(yg.ImageMeta::class, com.caltano.framework.taxonomy.data.ksx.KxsImageMeta::class, com.caltano.framework.taxonomy.data.ksx.KxsImageMeta.serializer())
                // This is ImageType's only registered subclass, so an ImageType of any other class
                // cannot be written.
                polymorphic(yg.ImageType::class, com.caltano.framework.taxonomy.data.ksx.KxsImageType::class, com.caltano.framework.taxonomy.data.ksx.KxsImageType.serializer())
                // a cached node or image has a `type` field of its own: its kind goes under "__typename" (taxonomy.TaxonomyNode, media.Image)
                @Suppress("UNCHECKED_CAST")
                polymorphicDefaultSerializer(taxonomy.TaxonomyNode::class) { node ->
                    (com.caltano.framework.taxonomy.data.ksx.KxsTaxonomyNode.serializer() as kotlinx.serialization.SerializationStrategy<taxonomy.TaxonomyNode>)
                        .takeIf { node is com.caltano.framework.taxonomy.data.ksx.KxsTaxonomyNode }
                }
                // Writing puts the returned serializer's serial name into the discriminator, and
                // reading gives back the node serializer only when the name matches. Any other
                // name, or none, yields null and the decode fails, just as writing a node of
                // another class finds no serializer.
                polymorphicDefaultDeserializer(taxonomy.TaxonomyNode::class) { name ->
                    com.caltano.framework.taxonomy.data.ksx.KxsTaxonomyNode.serializer().takeIf { it.descriptor.serialName == name }
                }
                // The cast widens the subclass serializer to one for media.Image. takeIf keeps it
                // only for a KxsMultiDensityImage, so any other Image has no serializer and
                // encoding it fails.
                @Suppress("UNCHECKED_CAST")
                polymorphicDefaultSerializer(media.Image::class) { image ->
                    (com.caltano.framework.taxonomy.data.ksx.KxsMultiDensityImage.serializer() as kotlinx.serialization.SerializationStrategy<media.Image>)
                        .takeIf { image is com.caltano.framework.taxonomy.data.ksx.KxsMultiDensityImage }
                }
                // This mirrors the node case: only the multi-density image's own serial name reads
                // back, and any other name, or none, fails.
                polymorphicDefaultDeserializer(media.Image::class) { name ->
                    com.caltano.framework.taxonomy.data.ksx.KxsMultiDensityImage.serializer().takeIf { it.descriptor.serialName == name }
                }
            }
        }
    }
}
