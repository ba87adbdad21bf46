package products

/** A preview row of products for one category of a merchandized category page. */
interface CategoryPreview
