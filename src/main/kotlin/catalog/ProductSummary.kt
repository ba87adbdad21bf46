package catalog

import ce.ProductDetails
import java.util.Currency
import java.util.Locale
import pricing.PriceMoney
import products.Price
import promotion.Promotion

/**
 * A product as lists and its page show it (a list product), with the details that mark it
 * ([details]).
 */
interface ProductSummary : products.Product {
    val details: Details?

    /** What marks a product on its tile: its badge, if any. */
    class Details(val badge: Badge?)

    class Badge(val code: String)
}

/** [product] as a summary; its badge is its tag of type [BADGE_TAG]. */
class CatalogProductSummary(product: products.Product) : ProductSummary, products.Product by product {
    override val details: ProductSummary.Details
        get() = ProductSummary.Details(tags.firstOrNull { it.type == BADGE_TAG }?.let { ProductSummary.Badge(it.code) })
}

const val BADGE_TAG = "BADGE"

fun products.Product.toProductSummary(): ProductSummary = this as? ProductSummary ?: CatalogProductSummary(this)

/** A product page's product as a list product: its names, images, tags and prices. */
private class PageProduct(private val details: ProductDetails) : products.Product {
    override val id get() = details.id
    override val brand get() = details.brand
    override val name get() = details.name
    override val images get() = details.images
    override val tags get() = details.tags
    override val eligibilities get() = details.eligibilities
    override val price get() = details.productPrice
    override val priceTag get() = details.price
}

fun ProductDetails.toProductSummary(): ProductSummary = CatalogProductSummary(PageProduct(this))

/**
 * The price a tile shows: the promotion's price when there is one (then labelled with the regular
 * price it replaces), else the base price; the savings label follows. No priced rule: no amount.
 */
fun Price.toProductPrice(): ProductPrice {
    val base = (baseOrNull as? Promotion)?.price
    val promotion = (promotionOrNull as? Promotion)?.price
    val labels = listOfNotNull(promotion?.let { base?.let { "Reg. ${it.text()}" } }, savingsLabel)
    return ProductPrice((promotion ?: base)?.text(), unit, labels)
}

private fun PriceMoney.text(): String = Currency.getInstance(currency).getSymbol(Locale.US) + value

/** One entry of a product list: a product, the heading of its offers, or one of its offers. */
sealed interface CatalogItem {
    class ProductItem(val product: ProductSummary) : CatalogItem

    class OffersHeader(val count: Int) : CatalogItem

    class OfferItem(val offer: lh.Offer) : CatalogItem
}

/** The product of a product entry; null for other entries. */
fun CatalogItem.toProductSummary(): ProductSummary? = (this as? CatalogItem.ProductItem)?.product
