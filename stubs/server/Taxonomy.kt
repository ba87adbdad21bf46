package server

/**
 * `Taxonomy(nodeId)`: the category tree of `data/categories.json`: the node [nodeId] and the
 * nodes under it, or every node when no nodeId is sent. An unknown node is an error.
 */
internal fun BackendStandIn.taxonomy(variables: Map<String, Any?>): Map<String, Any> {
    val nodeId = variables["nodeId"] as String?
    val categories = list(dataDir, "categories")
    val byId = categories.associateBy { it["id"] }
    val graph = if (nodeId == null) {
        categories
    } else {
        val root = byId[nodeId] ?: return errors("Category $nodeId not found", "taxonomy")
        generateSequence(listOf(root)) { level -> level.flatMap { it["children"] as List<*> }.mapNotNull { byId[it] }.ifEmpty { null } }
            .flatten().toList()
    }
    return mapOf("data" to mapOf("taxonomy" to mapOf(
        "id" to (nodeId ?: ALL_COUPONS),
        "displayName" to (nodeId?.let { byId[it]?.get("displayName") } ?: "All coupons"),
        "allowedTypes" to graph.map { it["type"] }.distinct(),
        "graph" to graph,
    )))
}
