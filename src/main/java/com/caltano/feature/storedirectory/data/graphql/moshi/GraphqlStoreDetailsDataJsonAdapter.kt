/*
 * Converts the JSON object for a store's details to and from GraphqlStoreDetailsData. Each of its
 * nine properties goes through a child adapter taken from the Moshi instance when this adapter is
 * built. Reading matches each key against a fixed options table and keeps the decoded value in a
 * local. The object is built only after the closing brace is consumed, so keys may arrive in any
 * order. Writing emits the nine keys in one fixed order. Every property except nextStatus is
 * required and must not be null.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Moshi JSON adapter for [GraphqlStoreDetailsData].
 *
 * Handles serialization and deserialization of GraphQL store detail data.
 */
class GraphqlStoreDetailsDataJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlStoreDetailsData>() {

  /** Options for JSON field names. */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "description",
    "hours",
    "images",
    "name",
    "nextStatus",
    "contactNumbers",
    "status",
    "websites",
    "phoneNumbers"
  )

  /** Adapter for string fields. */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(
    String::class.javaObjectType,
    emptySet(),
    "description"
  )

  /** Adapter for store hours entries. */
  private val hoursAdapter: JsonAdapter<List<GraphqlStoreHoursEntryData>> = moshi.adapter(
    Types.newParameterizedType(
      MutableList::class.java,
      GraphqlStoreHoursEntryData::class.java
    ),
    emptySet(),
    "hours"
  )

  /** Adapter for store detail image data. */
  private val imagesAdapter: JsonAdapter<List<GraphqlStoreDetailImageData>> = moshi.adapter(
    Types.newParameterizedType(List::class.java, GraphqlStoreDetailImageData::class.java),
    emptySet(),
    "images"
  )

  /** Adapter for next store status. */
  private val nextStatusAdapter: JsonAdapter<GraphqlStoreStatusData> = moshi.adapter(
    GraphqlStoreStatusData::class.java,
    emptySet(),
    "nextStatus"
  )

  /** Adapter for contact number data. */
  private val contactNumbersAdapter: JsonAdapter<List<GraphqlStoreContactData>> = moshi.adapter(
    Types.newParameterizedType(List::class.java, GraphqlStoreContactData::class.java),
    emptySet(),
    "contactNumbers"
  )

  /** Adapter for current store status. */
  private val statusAdapter: JsonAdapter<GraphqlStoreStatusData> = moshi.adapter(
    GraphqlStoreStatusData::class.java,
    emptySet(),
    "status"
  )

  /** Adapter for website data. */
  private val websitesAdapter: JsonAdapter<List<GraphqlStoreWebsiteData>> = moshi.adapter(
    Types.newParameterizedType(List::class.java, GraphqlStoreWebsiteData::class.java),
    emptySet(),
    "websites"
  )

  /** Adapter for phone number data. */
  private val phoneNumbersAdapter: JsonAdapter<List<GraphqlStoreStringDescribableData>> =
    moshi.adapter(
      Types.newParameterizedType(List::class.java, GraphqlStoreStringDescribableData::class.java),
      emptySet(),
      "phoneNumbers"
    )

  /** Deserializes [GraphqlStoreDetailsData] from JSON. */
  override fun fromJson(reader: JsonReader): GraphqlStoreDetailsData {
    reader.beginObject()
    // Each local stays null until its key is read, which is how the constructor call below tells a
    // missing key from a present one.
    var description: String? = null
    var hours: List<GraphqlStoreHoursEntryData>? = null
    var images: List<GraphqlStoreDetailImageData>? = null
    var name: String? = null
    var nextStatus: GraphqlStoreStatusData? = null
    var contactNumbers: List<GraphqlStoreContactData>? = null
    var status: GraphqlStoreStatusData? = null
    var websites: List<GraphqlStoreWebsiteData>? = null
    var phoneNumbers: List<GraphqlStoreStringDescribableData>? = null

    while (reader.hasNext()) {
      // selectName returns the index of the matched key in options, or -1 if the key is not in the
      // table. The branches 0 to 8 rely on options keeping exactly this order, so adding or
      // reordering a name means renumbering them.
      when (reader.selectName(this.options)) {
        -1 -> { reader.skipName(); reader.skipValue() }
        // A JSON null for a required field fails here at once, naming the property and the
        // reader's path. If a key repeats, the later value overwrites the earlier one.
        0 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description", "description", reader)
        1 -> hours = hoursAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hours", "hours", reader)
        2 -> images = imagesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("images", "images", reader)
        // name reuses the same String adapter as description, since both are plain strings.
        3 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        // nextStatus is the one property without a null check, so an explicit JSON null is
        // accepted and kept.
        4 -> nextStatus = nextStatusAdapter.fromJson(reader)
        5 -> contactNumbers = contactNumbersAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contactNumbers", "contactNumbers", reader)
        6 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
        7 -> websites = websitesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("websites", "websites", reader)
        8 -> phoneNumbers = phoneNumbersAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phoneNumbers", "phoneNumbers", reader)
      }
    }
    // Consumes the closing brace, leaving the reader positioned after this object for whatever the
    // caller reads next.
    reader.endObject()
    // Required properties are checked in argument order, so an empty object {} fails on
    // description first. A missing nextStatus simply stays null.
    return GraphqlStoreDetailsData(
      description = description ?: throw Util.missingProperty("description", "description", reader),
      hours = hours ?: throw Util.missingProperty("hours", "hours", reader),
      images = images ?: throw Util.missingProperty("images", "images", reader),
      name = name ?: throw Util.missingProperty("name", "name", reader),
      nextStatus = nextStatus,
      contactNumbers = contactNumbers ?: throw Util.missingProperty("contactNumbers", "contactNumbers", reader),
      status = status ?: throw Util.missingProperty("status", "status", reader),
      websites = websites ?: throw Util.missingProperty("websites", "websites", reader),
      phoneNumbers = phoneNumbers ?: throw Util.missingProperty("phoneNumbers", "phoneNumbers", reader)
    )
  }

  /** Serializes [GraphqlStoreDetailsData] to JSON. */
  override fun toJson(writer: JsonWriter, value: GraphqlStoreDetailsData?) {
    // This adapter does not write a null value itself; callers that need null support wrap it with
    // nullSafe(), which handles null before this method is reached.
    if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    // Keys are written in the same order as options, and all nine are written for every value;
    // nextStatus is handed to its adapter as is, even when it is null.
    writer.beginObject(); writer.name("description"); stringAdapter.toJson(writer, value.description)
    writer.name("hours"); hoursAdapter.toJson(writer, value.hours)
    writer.name("images"); imagesAdapter.toJson(writer, value.images)
    writer.name("name"); stringAdapter.toJson(writer, value.name)
    writer.name("nextStatus"); nextStatusAdapter.toJson(writer, value.nextStatus)
    writer.name("contactNumbers"); contactNumbersAdapter.toJson(writer, value.contactNumbers)
    writer.name("status"); statusAdapter.toJson(writer, value.status)
    writer.name("websites"); websitesAdapter.toJson(writer, value.websites)
    writer.name("phoneNumbers"); phoneNumbersAdapter.toJson(writer, value.phoneNumbers)
    writer.endObject()
  }

  /**
   * Builds a label naming the target type for debugging; the StringBuilder argument only presizes
   * its buffer and does not limit the text.
   */
  override fun toString(): String =
    StringBuilder(45).append("GeneratedJsonAdapter(").append("GraphqlStoreDetailsData").append(')').toString()
}
