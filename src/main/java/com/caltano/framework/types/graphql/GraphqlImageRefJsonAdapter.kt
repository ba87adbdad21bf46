/*
 * Converts GraphqlImageRef to and from JSON objects with Moshi, delegating each property to an
 * adapter obtained once when the adapter is built. fromJson reads names in any order and skips
 * unknown ones. It records in a bit mask which defaulted properties arrived, then builds the
 * object through either the primary constructor or a reflective defaults constructor cached in
 * constructorRef. toJson writes all seven properties in one fixed order.
 */
package com.caltano.framework.types.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

// Code written by Moshi's codegen.
internal class GraphqlImageRefJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlImageRef>() {
  /**
   * selectName returns a name's index in this list, so the order must match the when branches in
   * fromJson; -1 means the name matched nothing.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("altText", "caption", "image",
        "images", "type", "isDefault", "use")

  /**
   * Shared by altText and caption, both of which accept a JSON null.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "altText")

  private val imageAdapter: JsonAdapter<GraphqlImageFile?> =
      moshi.adapter(GraphqlImageFile::class.java, emptySet(), "image")

  private val imagesAdapter: JsonAdapter<List<GraphqlImageFile>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlImageFile::class.java),
      emptySet(), "images")

  private val typeAdapter: JsonAdapter<GraphqlImageType> =
      moshi.adapter(GraphqlImageType::class.java, emptySet(), "type")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isDefault")

  private val useAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "use")

  @Volatile
  private var constructorRef: Constructor<GraphqlImageRef>? = null

  override fun fromJson(reader: JsonReader): GraphqlImageRef {
    var altText: String? = null
    var caption: String? = null
    var image: GraphqlImageFile? = null
    var images: List<GraphqlImageFile>? = null
    var type: GraphqlImageType? = null
    var isDefault: Boolean = false
    var use: String? = null
    // A set bit marks a parameter that was not read and takes its default value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> altText = stringAdapter.fromJson(reader)
        1 -> caption = stringAdapter.fromJson(reader)
        2 -> image = imageAdapter.fromJson(reader)
        3 -> images = imagesAdapter.fromJson(reader)
        // type has no default, so an explicit null fails here, and an absent key fails later when
        // the object is built.
        4 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        5 -> {
          isDefault = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("isDefault", "isDefault", reader)
          // Clears bit 0x20, the position of isDefault among the constructor parameters, so the
          // value that was read is kept instead of the default.
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          use = useAdapter.fromJson(reader) ?: throw Util.unexpectedNull("use", "use", reader)
          mask0 = mask0 and 0x40.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reading both isDefault and use clears both bits and leaves ~0x60, which is -97. If only
    // isDefault was read, the mask is ~0x20, which is -33, and the reflective path runs.
    if (mask0 == (0x20 or 0x40).inv()) {
      // Every parameter with a default was read, so the constructor is called directly.
      return GraphqlImageRef(
          altText = altText,
          caption = caption,
          image = image,
          images = images,
          type = type ?: throw Util.missingProperty("type", "type", reader),
          isDefault = isDefault,
          use = use as String
      )
    }
    // Otherwise the synthetic defaults constructor is invoked reflectively.
    val localConstructor: Constructor<GraphqlImageRef> = this.constructorRef
        ?: GraphqlImageRef::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            GraphqlImageFile::class.java, List::class.java, GraphqlImageType::class.java,
            Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Parameters whose bits are still set in mask0 are replaced by their declared defaults, so a
    // null use is never stored when the use key was absent.
    return localConstructor.newInstance(
        altText,
        caption,
        image,
        images,
        type ?: throw Util.missingProperty("type", "type", reader),
        isDefault,
        use,
        mask0,
        /* DefaultConstructorMarker */ null
    )
  }

  override fun toJson(writer: JsonWriter, value: GraphqlImageRef?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property name is written on each call; how null values for the nullable properties
    // appear is left to their adapters and the writer.
    writer.beginObject()
    writer.name("altText")
    stringAdapter.toJson(writer, value.altText)
    writer.name("caption")
    stringAdapter.toJson(writer, value.caption)
    writer.name("image")
    imageAdapter.toJson(writer, value.image)
    writer.name("images")
    imagesAdapter.toJson(writer, value.images)
    writer.name("type")
    typeAdapter.toJson(writer, value.type)
    writer.name("isDefault")
    booleanAdapter.toJson(writer, value.isDefault)
    writer.name("use")
    useAdapter.toJson(writer, value.use)
    writer.endObject()
  }

  /**
   * 37 is the exact length of the built string.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("GraphqlImageRef").append(')')
    }
}
