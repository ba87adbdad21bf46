/*
 * Declares product(), which returns the reply's single ProductModel.
 */
package products

import product.ProductModel

/** A reply that carries one product. */
interface ProductSource {
    fun product(): ProductModel
}
