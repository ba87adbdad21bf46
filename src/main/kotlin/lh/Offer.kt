/*
 * Gives every offer one set of derived members, built from the raw fields each implementation
 * supplies. Most derived members are default getters that forward one raw field (offerId to id,
 * redemptionLimit to maxRedeemCount, userStatus to shopperOffer, earnActions to decorators or an
 * empty list), so an implementation overrides only what it keeps differently. imageList rebuilds
 * each cached image as an Image whose URLs are keyed by density, and defaultImageList filters that
 * list. The date extensions parse the raw strings anew on every call, and dominantDecoration falls
 * back to a private no-badge decoration.
 */
package lh

import bl.Image
import java.time.OffsetDateTime
import offers.Decorator
import offers.OfferActionFields
import offers.OfferInfo
import offers.OfferParameters
import offers.SortGroupFields
import yg.MultiDensityImage

/**
 * An offer (coupon) as the screens see it, whether it came from the network (`GraphqlOffer`) or
 * from the cache (`KxsOffer`). Dates stay the raw ISO offset date-time strings of the reply.
 */
interface Offer {
    /**
     * offerId returns this same value unless an implementation overrides it.
     */
    val id: String

    /** The id under which the deals screens name the offer. */
    val offerId: String
        get() = id
    val temporalStatus: String
    val retailerDisplayCategoryIds: List<String>
    val storeId: String?
    val isMultipleUse: Boolean
    val maxRedeemCount: Int?
    val popularity: Double?
    val offerDescription: String
    val shortDescription: String
    val terms: String
    val activeDateStr: String
    val valueText: String
    /**
     * An empty string means no expiration, so expirationDate() gives null; any other text goes to
     * OffsetDateTime.parse, which throws on text it cannot read.
     */
    val expirationDateStr: String
    val clipStartDateStr: String
    val clipEndDateStr: String
    val brand: String
    val claimedCount: Int?
    val maxTransactionRedeemCount: Int?
    val isExclusive: Boolean
    val isFeatured: Boolean
    val offerType: String
    val offerValueType: String
    val fundingType: String
    /**
     * isEarnPointsOffer reads isLoyaltyReward from this, and a null here counts as not an
     * earn-points offer.
     */
    val shopperOffer: OfferInfo?
    val decorators: List<Decorator>?
    val offerParameters: OfferParameters?
    val sortGroups: List<SortGroupFields>

    /** The cached images; the network offer keeps its own images and leaves this empty. */
    val images: List<MultiDensityImage>
        get() = emptyList()

    /** The images of the offer, one per use, each with its URL per density. */
    val imageList: List<Image>
        get() = images.map { image ->
            Image(image.altText.orEmpty(), image.isDefault, image.use, image.metadata.associate { it.density to it.url })
        }

    /** The images marked default. */
    val defaultImageList: List<Image>
        get() = imageList.filter { it.isDefault }

    /** How many times the offer may be redeemed, if limited. */
    val redemptionLimit: Int?
        get() = maxRedeemCount

    /**
     * valueDescription and description only forward valueText and offerDescription, so each pair
     * gives the same text unless one is overridden.
     */
    val valueDescription: String
        get() = valueText

    val description: String
        get() = offerDescription

    /** What the shopper did with this offer (clipped, redeemed, and when), if anything. */
    val userStatus: OfferInfo?
        get() = shopperOffer

    /** The decorations (badges) the screens choose from. */
    val earnActions: List<Decorator>
        get() = decorators.orEmpty()
}

/** An offer whose shopper earns loyalty points by it. */
fun Offer.isEarnPointsOffer(): Boolean = shopperOffer?.isLoyaltyReward == true

/** The expiration date, or null if the offer has none. */
fun Offer.expirationDate(): OffsetDateTime? =
    expirationDateStr.takeIf { it.isNotEmpty() }?.let { OffsetDateTime.parse(it) }

/** When the shopper took this action, or null if it has no date. */
fun OfferActionFields.actionDate(): OffsetDateTime? =
    dateStr.takeIf { it.isNotEmpty() }?.let { OffsetDateTime.parse(it) }

/**
 * The decoration to show among [decorations]: the one of highest priority (lowest number). With
 * none, a decoration of empty type, which shows no badge.
 */
fun Offer.dominantDecoration(decorations: List<Decorator>): Decorator =
    decorations.minByOrNull { it.priority } ?: NoDecoration

/**
 * Its priority is the largest Int, so it would sort after any real decoration; its empty type is
 * what dominantDecoration returns for an empty list.
 */
private object NoDecoration : Decorator {
    override val priority: Int get() = Int.MAX_VALUE
    override val type: String get() = ""
}
