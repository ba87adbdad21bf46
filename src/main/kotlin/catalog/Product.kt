package catalog

import images.ProductImage
import productmodel.ProductTag

/** A product of the catalog, as the deals screens pass it on; a tile shows its names, images, price and tags. */
interface Product {
    val id: String
    val brand: String? get() = null
    val name: String get() = ""
    val images: List<ProductImage> get() = emptyList()
    val price: ProductPrice? get() = null
    val tags: List<ProductTag>? get() = null
}
