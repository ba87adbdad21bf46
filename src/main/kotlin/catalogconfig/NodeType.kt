package catalogconfig

/** The nodes of a catalog root that the config names; each has its key under the root's path. */
enum class NodeType(val key: String) {
    /** The root category of the root's menu. */
    MENU("RootCategoryId"),
}
