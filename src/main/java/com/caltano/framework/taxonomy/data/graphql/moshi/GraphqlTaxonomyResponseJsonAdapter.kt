/*
 * Converts JSON objects to and from GraphqlTaxonomyResponse using Moshi, with taxonomy as the only
 * recognised key. Its value goes through a GraphqlTaxonomy adapter from the given Moshi instance.
 * When reading, taxonomy is required and non-null, and any other key is skipped.
 */
package com.caltano.framework.taxonomy.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

@Suppress("unused")
class GraphqlTaxonomyResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlTaxonomyResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("taxonomy")

  /**
   * The delegate is typed non-null, so a null it returns is turned into an error in fromJson
   * rather than stored.
   */
  private val graphqlTaxonomyAdapter: JsonAdapter<GraphqlTaxonomy> =
      moshi.adapter(GraphqlTaxonomy::class.java, emptySet(), "taxonomy")

  override fun fromJson(reader: JsonReader): GraphqlTaxonomyResponse {
    var taxonomy: GraphqlTaxonomy? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          // A present key with a null value fails here and reports both the property and JSON
          // name. For example, {"taxonomy": null} throws at this point.
          taxonomy = graphqlTaxonomyAdapter.fromJson(reader) ?: throw unexpectedNull("taxonomy",
              "taxonomy", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared fails only here, after the object is closed. For example, {}
    // throws missingProperty for taxonomy.
    return GraphqlTaxonomyResponse(
        taxonomy = taxonomy ?: throw missingProperty("taxonomy", "taxonomy", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GraphqlTaxonomyResponse?) {
    // Refuses a null response; wrap the adapter with nullSafe() to write one.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("taxonomy")
    graphqlTaxonomyAdapter.toJson(writer, value.taxonomy)
    writer.endObject()
  }

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("GraphqlTaxonomyResponse").append(')')
    }
}
