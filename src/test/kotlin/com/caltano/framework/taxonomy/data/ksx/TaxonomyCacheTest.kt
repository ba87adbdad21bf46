/*
 * Checks that a taxonomy cached with kotlinx.serialization reads back into the Kxs classes, each
 * part naming its concrete class in a discriminator field. It also checks that the decoded
 * taxonomy survives an encode followed by a decode unchanged.
 */
package com.caltano.framework.taxonomy.data.ksx

import org.junit.Assert.assertEquals
import org.junit.Test
import serialization.JsonSupport

class TaxonomyCacheTest {

    @Test
    fun cachedTaxonomyReadsBack() {
        // Nodes and images carry their class name in __typename, while image metadata and image
        // types carry it in type; both forms must decode.
        val cached = """{"allowedTypes":["CATEGORY"],"displayName":"Aisles","id":"t-1","graph":[
            {"__typename":"com.caltano.framework.taxonomy.data.ksx.KxsTaxonomyNode","children":[],"displayName":"Snacks","id":"n-1",
             "images":[{"__typename":"com.caltano.framework.taxonomy.data.ksx.KxsMultiDensityImage","isDefault":true,"use":"HERO",
               "metadata":[{"type":"com.caltano.framework.taxonomy.data.ksx.KxsImageMeta","density":"2x","deviceClass":"phone","url":"https://img/1.png"}],
               "type":{"type":"com.caltano.framework.taxonomy.data.ksx.KxsImageType","description":"","height":1,"name":"HERO","width":1}}],
             "parents":[],"renderingTemplate":"GRID","type":"CATEGORY"}]}"""
        val taxonomy = JsonSupport.json.decodeFromString(KxsTaxonomy.serializer(), cached)
        val node = taxonomy.graph.single()
        assertEquals("CATEGORY", node.type)
        val image = node.images.single() as KxsMultiDensityImage
        assertEquals("https://img/1.png", image.metadata.single().url)
        assertEquals("HERO", image.type.name)
        // The round trip builds new objects, so this equality holds only if the Kxs classes
        // compare by content.
        assertEquals(taxonomy, JsonSupport.json.decodeFromString(KxsTaxonomy.serializer(), JsonSupport.json.encodeToString(KxsTaxonomy.serializer(), taxonomy)))
    }
}
