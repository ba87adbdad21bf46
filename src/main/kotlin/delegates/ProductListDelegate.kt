package delegates

/** How a screen lays out its product cells. */
interface ProductListDelegate {
    /** Product cells per row. */
    fun columns(): Int
}
