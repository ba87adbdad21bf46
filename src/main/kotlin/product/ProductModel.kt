/*
 * Full product shape for the product page: names, descriptions, categories, images, notices, tags,
 * eligibilities and pricing.
 */
package product

import model.ImageRef
import notice.ProductNotice
import pricetag.PriceTag
import productdomain.ProductEligibility
import productmodel.ProductTag
import products.Price

/** A product with its details, as its own page shows it. */
interface ProductModel {
    val id: String
    val brand: String
    val name: String
    val shortName: String
    val description: String
    val shortDescription: String
    val categories: List<String>
    val images: List<ImageRef>
    /**
     * Nullable, unlike the other fields here.
     */
    val inventoryQuantity: Int?
    val notices: List<ProductNotice>
    val tags: List<ProductTag>
    val unitSize: String
    val eligibilities: List<ProductEligibility>
    val soldByCode: Byte
    val extraLabels: List<String>
    /**
     * Both price forms are nullable, so either may be missing for a product.
     */
    val priceProperties: Price?
    val legacyPriceTagValue: PriceTag?
}
