/*
 * Converts NearbyStoreData to and from JSON, handing each field to a per-type adapter taken once
 * from the Moshi instance at construction. fromJson accepts the keys in any order and collects
 * them in locals. It then builds the object through the data class's default-argument constructor,
 * passing a bit mask that marks which optional parameters were absent. That constructor is found
 * by reflection on first use and cached. toJson writes all five keys in a fixed order.
 */
package com.caltano.feature.storedirectory.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import core.domain.store.model.StoreEntry
import java.lang.reflect.Constructor

internal class NearbyStoreDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<NearbyStoreData>() {
  /**
   * The order of these names sets the indices that selectName returns below, from 0 for
   * secondaryDistance to 4 for store.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("secondaryDistance",
      "distanceUnit", "isInStore", "distance", "store")

  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "currentLocationDistance")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "distanceUnit")

  private val booleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isInStore")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "searchDistance")

  private val storeAdapter: JsonAdapter<StoreEntry> = moshi.adapter(StoreEntry::class.java,
      emptySet(), "store")

  /**
   * Volatile so that a constructor cached by one thread is visible to the others; if two threads
   * race, the lookup only runs twice.
   */
  @Volatile
  private var constructorRef: Constructor<NearbyStoreData>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("NearbyStoreData").append(')') }

  override fun fromJson(reader: JsonReader): NearbyStoreData {
    var secondaryDistance: Double? = null
    var distanceUnit: String? = null
    var isInStore: Boolean? = null
    var searchDistance: Double? = null
    var store: StoreEntry? = null
    // All bits start set, meaning every parameter takes its default; reading key 0 or key 2 clears
    // bit 0 or bit 2. Example: if only isInStore is read, -1 and 0xfffffffb gives ...fffb, so only
    // currentLocationDistance falls back to its default null.
    var mask2 = -1
    reader.beginObject()

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          secondaryDistance = nullableDoubleAdapter.fromJson(reader)
          // The parameter at index 0 was read, clear its default bit.
          mask2 = mask2 and 0xfffffffe.toInt()
        }
        1 -> {
          // A JSON null throws here at once, before the missingProperty check after the loop.
          distanceUnit = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("distanceUnit", "distanceUnit", reader)
        }
        2 -> {
          isInStore = booleanAdapter.fromJson(reader)
          // The parameter at index 2 was read, clear its default bit.
          mask2 = mask2 and 0xfffffffb.toInt()
        }
        3 -> {
          searchDistance = doubleAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("searchDistance", "distance", reader)
        }
        4 -> {
          store = storeAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("store", "store", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The parameter list mirrors the primary constructor, with searchDistance as a primitive
    // double, followed by the Int mask and the marker type that Kotlin adds to its
    // default-argument constructor.
    val localConstructor: Constructor<NearbyStoreData> = this.constructorRef ?:
	NearbyStoreData::class.java.getDeclaredConstructor(Double::class.javaObjectType, String::class.java, Boolean::class.javaObjectType, Double::class.javaPrimitiveType, StoreEntry::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    val localsecondaryDistance: Double? = secondaryDistance
    if (distanceUnit == null) {
      throw Util.missingProperty("distanceUnit", "distanceUnit", reader)
    }
    val localdistanceUnit: String? = distanceUnit

    val localisInStore: Boolean? = isInStore
    if (searchDistance == null) {
        throw Util.missingProperty("searchDistance", "distance", reader)
      }
	  val localsearchDistance: Double?  = searchDistance
    if (store == null) {
      throw Util.missingProperty("store", "store", reader)
    }
    val localstore: StoreEntry? = store
    // The trailing null fills the marker parameter, and the null checks above ensure
    // searchDistance can be unboxed to the primitive double.
    return localConstructor.newInstance(localsecondaryDistance, localdistanceUnit, localisInStore,
        localsearchDistance, localstore, mask2, null)
  }

  override fun toJson(writer: JsonWriter, value: NearbyStoreData?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Keys use the JSON names rather than the Kotlin property names, so the output can be read
    // back by fromJson.
    writer.name("secondaryDistance")
    nullableDoubleAdapter.toJson(writer, value.currentLocationDistance)
    writer.name("distanceUnit")
    stringAdapter.toJson(writer, value.distanceUnit)
    writer.name("isInStore")
    booleanAdapter.toJson(writer, value.isInStore)
    writer.name("distance")
    doubleAdapter.toJson(writer, value.searchDistance)
    writer.name("store")
    storeAdapter.toJson(writer, value.store)
    writer.endObject()
  }
}
