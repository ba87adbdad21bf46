/*
 * Unwraps the single sponsoredLandingPage key of a JSON object into
 * GraphqlSponsoredLandingPageResponse and passes the nested object to the
 * GraphqlSponsoredLandingData adapter obtained from Moshi. Other keys are skipped. The key is
 * required: a null value or a missing key throws, so a reply without a landing page fails here
 * instead of producing an empty result. toJson writes that one key back.
 */
package com.caltano.bridge.offersproducts.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class GraphqlSponsoredLandingPageResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlSponsoredLandingPageResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("sponsoredLandingPage")

  private val sponsoredLandingPageAdapter: JsonAdapter<GraphqlSponsoredLandingData> =
      moshi.adapter(GraphqlSponsoredLandingData::class.java, emptySet(), "sponsoredLandingPage")

  /**
   * Capacity 57 is 21 + 35 + 1 characters, the label's full length.
   */
  public override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("GraphqlSponsoredLandingPageResponse").append(')') }

  public override fun fromJson(reader: JsonReader): GraphqlSponsoredLandingPageResponse {
      reader.beginObject()
      var sponsoredLandingPage: GraphqlSponsoredLandingData? = null
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          // Each occurrence replaces the previous value; null is rejected at once instead of being
          // left for the check after the loop.
          0 -> sponsoredLandingPage = sponsoredLandingPageAdapter.fromJson(reader)
                  ?: throw unexpectedNull("sponsoredLandingPage", "sponsoredLandingPage", reader)
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      return GraphqlSponsoredLandingPageResponse(
          sponsoredLandingPage = sponsoredLandingPage ?: throw
              missingProperty("sponsoredLandingPage", "sponsoredLandingPage", reader)
      )
  }

  public override fun toJson(writer: JsonWriter, value: GraphqlSponsoredLandingPageResponse?) {
      if (value == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("sponsoredLandingPage")
      sponsoredLandingPageAdapter.toJson(writer, value.sponsoredLandingPage)
      writer.endObject()
  }
}
