/*
 * Builds the app's single Moshi on first request and hands it out through moshi(). Factories added
 * to the builder are asked in the order added, ahead of Moshi's built-in ones, and the first one
 * to return an adapter wins; for this reason the reflective KotlinJsonAdapterFactory comes last.
 * Interfaces reach their implementations in two ways: one-to-one through implementedBy, which
 * loads the implementation class by name, or by the __typename label through
 * PolymorphicJsonAdapterFactory.
 */
package serialization

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import java.lang.reflect.Type

/**
 * The one Moshi instance of the app. The data classes find their hand-written `…JsonAdapter`s
 * through `@JsonClass(generateAdapter = true)`; what is registered here are the adapters for the
 * interface-typed fields (picked by `__typename`) and for the types that no data class covers.
 */
object MoshiProvider {

    /**
     * The builder runs once, under lazy's default synchronized initialization. For ads.Ad,
     * pricing.PriceBase, category.PreviewCategory and ce.LandingItem, the __typename value picks
     * the subtype: {"__typename": "ImageAd", …} reads as GraphqlImageAd. These four have no
     * fallback, so an unregistered label throws JsonDataException. Date is registered plain and
     * under two qualifier annotations, all RFC 3339. nullSafe on each scalar adapter turns a JSON
     * null into null without calling the wrapped adapter.
     */
    private val moshi: Moshi by lazy {
        Moshi.Builder()
            // graphql envelope
            .add(implementedBy(graphql.Error::class.java, "com.caltano.net.graphql.moshi.MoshiGraphqlErrorMessage"))
            .add(implementedBy(graphql.QueryLocation::class.java, "com.caltano.net.graphql.moshi.MoshiGraphqlQueryLocation"))
            // ads
            .add(PolymorphicJsonAdapterFactory.of(ads.Ad::class.java, "__typename")
                .withSubtype(com.caltano.framework.ads.data.graphql.GraphqlEmptyAd::class.java, "EmptyAd")
                .withSubtype(com.caltano.framework.ads.data.graphql.GraphqlImageAd::class.java, "ImageAd")
                .withSubtype(com.caltano.framework.ads.data.graphql.GraphqlRoundedImageAd::class.java, "RoundedImageAd")
                .withSubtype(com.caltano.framework.ads.data.graphql.GraphqlImageCarouselAd::class.java, "ImageCarouselAd")
                .withSubtype(com.caltano.framework.ads.data.graphql.GraphqlRoundedImageCarouselAd::class.java, "RoundedImageCarouselAd")
                .withSubtype(com.caltano.framework.ads.data.graphql.GraphqlCarouselCollectionAd::class.java, "CarouselCollectionAd")
                .withSubtype(com.caltano.framework.ads.data.graphql.GraphqlListCollectionAd::class.java, "ListCollectionAd")
                .withSubtype(com.caltano.framework.ads.data.graphql.GraphqlLayoutAd::class.java, "LayoutAd")
                .withSubtype(com.caltano.framework.ads.data.graphql.GraphqlNamedControlAd::class.java, "NamedControlAd")
                .withSubtype(com.caltano.framework.ads.data.graphql.GraphqlOfferAd::class.java, "OfferAd"))
            // products
            .add(PolymorphicJsonAdapterFactory.of(pricing.PriceBase::class.java, "__typename")
                .withSubtype(com.caltano.feature.products.data.graphql.moshi.GraphqlFixedDiscount::class.java, "FixedDiscount")
                .withSubtype(com.caltano.feature.products.data.graphql.moshi.GraphqlFixedPricePrice::class.java, "FixedPricePrice")
                .withSubtype(com.caltano.feature.products.data.graphql.moshi.GraphqlPercentDiscount::class.java, "PercentDiscount")
                .withSubtype(com.caltano.feature.products.data.graphql.moshi.GraphqlBuyGetFixedDiscount::class.java, "BuyGetFixedDiscount")
                .withSubtype(com.caltano.feature.products.data.graphql.moshi.GraphqlBuyGetFixedPricePrice::class.java, "BuyGetFixedPricePrice")
                .withSubtype(com.caltano.feature.products.data.graphql.moshi.GraphqlBuyGetPercentDiscountDiscount::class.java, "BuyGetPercentDiscountDiscount")
                .withSubtype(com.caltano.feature.products.data.graphql.moshi.GraphqlSplitPriceFixedPricePrice::class.java, "SplitPriceFixedPricePrice"))
            // offers and bridge
            .add(PolymorphicJsonAdapterFactory.of(category.PreviewCategory::class.java, "__typename")
                .withSubtype(com.caltano.feature.offers.data.graphql.moshi.GraphqlOffersTaxonomyNodePreview::class.java, "OffersTaxonomyNodePreview")
                .withSubtype(com.caltano.feature.products.data.graphql.moshi.GraphqlProductsTaxonomyNodePreview::class.java, "ProductsTaxonomyNodePreview"))
            .add(PolymorphicJsonAdapterFactory.of(ce.LandingItem::class.java, "__typename")
                .withSubtype(com.caltano.bridge.offersproducts.data.graphql.moshi.GraphqlSLPAdItem::class.java, "SLPAdItem")
                .withSubtype(com.caltano.bridge.offersproducts.data.graphql.moshi.GraphqlSLPOfferGridItem::class.java, "SLPOfferGridItem")
                .withSubtype(com.caltano.bridge.offersproducts.data.graphql.moshi.GraphqlSLPOfferListItem::class.java, "SLPOfferListItem")
                .withSubtype(com.caltano.bridge.offersproducts.data.graphql.moshi.GraphqlSLPProductGridItem::class.java, "SLPProductGridItem")
                .withSubtype(com.caltano.bridge.offersproducts.data.graphql.moshi.GraphqlSLPProductListItem::class.java, "SLPProductListItem")
                .withSubtype(com.caltano.bridge.offersproducts.data.graphql.moshi.GraphqlSLPTitleItem::class.java, "SLPTitleItem"))
            .add(JsonAdapter.Factory { type, annotations, moshi ->
                // offer terms by __typename; an unknown kind reads as the base terms
                if (Types.getRawType(type) != offers.OfferParameters::class.java) return@Factory null
                // The offer-terms factory is wrapped in a hand-written factory because its
                // fallback adapter must come from the Moshi being built, and that Moshi only
                // exists as the factory's moshi argument. Asking for GraphqlBaseOfferParameters
                // does not come back here, since its raw type is not OfferParameters. A label that
                // no subtype claims, such as "NewKindParameters", reads through the fallback. An
                // object with no __typename at all still throws JsonDataException.
                PolymorphicJsonAdapterFactory.of(offers.OfferParameters::class.java, "__typename")
                    .withSubtype(com.caltano.feature.offers.data.graphql.moshi.GraphqlBaseOfferParameters::class.java, "BaseOfferParameters")
                    .withSubtype(com.caltano.feature.offers.data.graphql.moshi.GraphqlBoGoParameters::class.java, "BoGoParameters")
                    .withSubtype(com.caltano.feature.offers.data.graphql.moshi.GraphqlCentsOffParameters::class.java, "CentsOffParameters")
                    .withSubtype(com.caltano.feature.offers.data.graphql.moshi.GraphqlCompoundCentsOffParameters::class.java, "CompoundCentsOffParameters")
                    .withSubtype(com.caltano.feature.offers.data.graphql.moshi.GraphqlCompoundFixedPriceParameters::class.java, "CompoundFixedPriceParameters")
                    .withSubtype(com.caltano.feature.offers.data.graphql.moshi.GraphqlFixedPriceParameters::class.java, "FixedPriceParameters")
                    .withSubtype(com.caltano.feature.offers.data.graphql.moshi.GraphqlFreeOfferParameters::class.java, "FreeOfferParameters")
                    .withSubtype(com.caltano.feature.offers.data.graphql.moshi.GraphqlOrderTotalParameters::class.java, "OrderTotalParameters")
                    .withSubtype(com.caltano.feature.offers.data.graphql.moshi.GraphqlPercentOffParameters::class.java, "PercentOffParameters")
                    .withFallbackJsonAdapter(moshi.adapter<Any>(com.caltano.feature.offers.data.graphql.moshi.GraphqlBaseOfferParameters::class.java))
                    .create(type, annotations, moshi)
            })
            .add(JsonAdapter.Factory { type, annotations, moshi ->
                // offer decorations by __typename; an unknown kind reads as the basic decoration
                if (Types.getRawType(type) != offers.Decorator::class.java) return@Factory null
                // Decorations follow the same shape, with GraphqlBasicOfferDecorator as the
                // fallback: {"__typename": "ExpiringOfferDecorator", …} reads as the expiring
                // class, and any other label reads as the basic one.
                PolymorphicJsonAdapterFactory.of(offers.Decorator::class.java, "__typename")
                    .withSubtype(com.caltano.feature.offers.data.graphql.moshi.GraphqlBasicOfferDecorator::class.java, "BasicOfferDecorator")
                    .withSubtype(com.caltano.feature.offers.data.graphql.moshi.GraphqlExpiringOfferDecorator::class.java, "ExpiringOfferDecorator")
                    .withFallbackJsonAdapter(moshi.adapter<Any>(com.caltano.feature.offers.data.graphql.moshi.GraphqlBasicOfferDecorator::class.java))
                    .create(type, annotations, moshi)
            })
            // other data
            .add(java.util.Date::class.java, com.squareup.moshi.adapters.Rfc3339DateJsonAdapter().nullSafe())
            .add(java.util.Date::class.java, common.json.annotations.UTC::class.java, com.squareup.moshi.adapters.Rfc3339DateJsonAdapter().nullSafe())
            .add(java.util.Date::class.java, core.json.date.FireDate::class.java, com.squareup.moshi.adapters.Rfc3339DateJsonAdapter().nullSafe())
            .add(java.math.BigDecimal::class.java, com.caltano.net.moshi.BigDecimalJsonAdapter.nullSafe())
            .add(java.time.LocalTime::class.java, com.caltano.net.moshi.LocalTimeJsonAdapter.nullSafe())
            .add(java.time.OffsetDateTime::class.java, com.caltano.net.moshi.OffsetDateTimeJsonAdapter.nullSafe())
            .add(app.common.model.time.DateTimeValue::class.java, app.common.model.time.DateTimeValueJsonAdapter.nullSafe())
            .add(com.shared.model.time.Instant::class.java, com.shared.model.time.InstantJsonAdapter.nullSafe())
            // the @JsonClass models that have no hand-written adapter (ordering, feature toggles, config values …) are read by reflection
            .add(com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory())
            .build()
    }

    /**
     * The first call builds the instance; every later call returns that same one.
     */
    fun moshi(): Moshi = moshi

    /**
     * Reads and writes an interface through the adapter of its one implementation (which may be
     * internal to its package, hence named).
     */
    private fun implementedBy(type: Type, implementation: String) =
        JsonAdapter.Factory { requested, annotations, moshi ->
            if (annotations.isEmpty() && Types.equals(requested, type)) {
                // Class.forName loads the implementation only when Moshi first asks for the
                // interface, so a wrong name throws then rather than when the builder runs. The
                // implementation's own adapter comes from the same Moshi, so it can be generated
                // or reflective. Only unqualified requests for exactly the interface type reach
                // here.
                @Suppress("UNCHECKED_CAST")
                (moshi.adapter<Any>(Class.forName(implementation)) as JsonAdapter<Any>)
            } else {
                // Returning null tells Moshi to try the next factory, so a qualified or different
                // type falls through to the rest of the chain.
                null
            }
        }
}
