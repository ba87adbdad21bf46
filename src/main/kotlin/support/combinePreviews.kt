package support

import com.caltano.feature.offers.data.kxs.KxsOffersTaxonomyNodePreview
import previews.Preview
import products.CategoryPreview

/** The offers and products previews of a category page in one list, ordered by position. */
fun combinePreviews(
    offersPreviews: List<Pair<Int, KxsOffersTaxonomyNodePreview>>?,
    productsPreviews: List<Pair<Int, CategoryPreview>>?,
): List<Preview<*>> =
    (offersPreviews.orEmpty().map { (position, preview) -> Preview(position, preview) } +
        productsPreviews.orEmpty().map { (position, preview) -> Preview(position, preview) })
        .sortedBy { it.position }
