package ce

import model.ImageRef
import notice.ProductNotice
import offersproduct.OffersProduct
import pricetag.PriceTag
import productdomain.ProductEligibility
import productmodel.ProductTag
import products.Price

/** A product with its details and the offers that apply to it, as its own page shows it. */
interface ProductDetails : OffersProduct {
    val id: String
    val brand: String
    val name: String
    val shortName: String
    val description: String
    val shortDescription: String
    val categories: List<String>
    val images: List<ImageRef>
    val inventoryQuantity: Int?
    val linkedProducts: List<String>
    val notices: List<ProductNotice>
    val tags: List<ProductTag>
    val unitSize: String
    val eligibilities: List<ProductEligibility>
    /** The shelf price tag. */
    val price: PriceTag?
    /** The price, null when the reply gave none. */
    val productPrice: Price?
    val soldByCode: Byte
}
