package catalog

import catalogconfig.NodeType
import catalogconfig.RootType

/** The config paths of the catalog: `<root path>/<node path>` names a node, e.g. a menu's root category. */
object CatalogPaths {
    fun rootPath(root: RootType): String = root.path

    fun nodePath(node: NodeType): String = node.key
}
