package catalogconfig

/** The catalog roots that the app's config names; each has its config path. */
enum class RootType(val path: String) {
    /** The product catalog. */
    PRIMARY("Mobile/P+C/Product"),
}
