/*
 * Converts GraphqlProductTag to and from JSON for Moshi. fromJson walks the object once, matches
 * each key against the options table, hands the value to the adapter for its type, and then builds
 * the tag. toJson writes all eight properties back in a fixed order. The four adapters are
 * resolved once from the Moshi instance passed in and reused by every call.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.caltano.framework.types.graphql.GraphqlImageRef

internal class GraphqlProductTagJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GraphqlProductTag>() {
  /**
   * selectName returns an index into this list, so "code" is 0 and "value" is 7. The when branches
   * in fromJson depend on that order, and reordering one without the other would send values into
   * the wrong property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "description", "id",
      "images", "image", "title", "type", "value")

  /**
   * Shared by code, id and type. Its type is nullable, so a JSON null comes back as null and each
   * caller decides whether that is an error.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "code")

  /**
   * Used for description, title and value, which may stay null in the result.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "description")

  private val listOfImagesAdapter: JsonAdapter<List<GraphqlImageRef>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlImageRef::class.java),
      emptySet(), "images")

  private val imageAdapter: JsonAdapter<GraphqlImageRef?> =
      moshi.adapter(GraphqlImageRef::class.java, emptySet(), "image")

  /**
   * Locals start as null so the method can tell afterwards whether a required key appeared at all.
   * If a key repeats, the later value replaces the earlier one.
   */
  override fun fromJson(reader: JsonReader): GraphqlProductTag {
    var code: String? = null
    var description: String? = null
    var id: String? = null
    var images: List<GraphqlImageRef>? = null
    var image: GraphqlImageRef? = null
    var title: String? = null
    var type: String? = null
    var value: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A code that is present but null throws a JsonDataException right away, naming the
        // property and the reader's path. A missing code is caught after the loop instead.
        0 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
            reader)
        1 -> description = nullableStringAdapter.fromJson(reader)
        2 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        3 -> images = listOfImagesAdapter.fromJson(reader)
        4 -> image = imageAdapter.fromJson(reader)
        5 -> title = nullableStringAdapter.fromJson(reader)
        6 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        7 -> value = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any required property still null here was never in the object. For example,
    // {"code":"a","id":"1"} fails on type with a missing-property JsonDataException. Optional
    // properties pass through as null.
    return GraphqlProductTag(
        code = code ?: throw Util.missingProperty("code", "code", reader),
        description = description,
        id = id ?: throw Util.missingProperty("id", "id", reader),
        images = images,
        image = image,
        title = title,
        type = type ?: throw Util.missingProperty("type", "type", reader),
        value = value
    )
  }

  override fun toJson(writer: JsonWriter, value: GraphqlProductTag?) {
    // Only non-null tags can be written. Callers holding a possibly null value must wrap this
    // adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value.code)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value.description)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    // Null images or image are written as JSON null. Whether the name is kept depends on the
    // writer's serializeNulls setting.
    writer.name("images")
    listOfImagesAdapter.toJson(writer, value.images)
    writer.name("image")
    imageAdapter.toJson(writer, value.image)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("value")
    nullableStringAdapter.toJson(writer, value.value)
    writer.endObject()
  }

  /**
   * A capacity of 39 is the exact length: 21 characters for "GeneratedJsonAdapter(", 17 for the
   * type name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("GraphqlProductTag").append(')') }
}
