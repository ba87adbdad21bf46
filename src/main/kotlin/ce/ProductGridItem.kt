package ce

/** A landing page item showing products as a grid. */
interface ProductGridItem : LandingItem {
    val productIds: List<String>
}
