package ce

/** A landing page item showing products as a list. */
interface ProductListItem : LandingItem {
    val productIds: List<String>
}
